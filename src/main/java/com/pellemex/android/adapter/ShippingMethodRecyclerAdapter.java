/*
 * Shows shipping methods as a single-choice list of radio rows and reports the chosen one to the
 * checkout fragment. The selected position lives in mSelectedItem. Binding checks only the row
 * whose position equals it, and taps update it and call notifyItemRangeChanged so every row
 * rebinds and the old choice is unchecked. Saving goes through the fragment passed to
 * setHomeActivitiesList, so that call must come before the user can tap a row.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.fragment.CheckoutPaymentFragment;
import com.pellemex.android.model.ShippingMethodData;

import java.util.List;

public class ShippingMethodRecyclerAdapter extends RecyclerView.Adapter<ShippingMethodRecyclerAdapter.CategoryViewHolder> {

    LayoutInflater inflater;
    View layout;
    /**
     * -1 means no row is checked; it is also the value getAdapterPosition yields when a holder is
     * not bound to a position.
     */
    public int mSelectedItem = -1;
    Context context;
    List<ShippingMethodData> categoryDataList;
    boolean isDefaultSelected = false;
    int isDefaultSelectedPos = 0;
    CheckoutPaymentFragment reviewByPlaceFragment;


    public ShippingMethodRecyclerAdapter(Context context, List<ShippingMethodData> categoryDataList) {
        this.context = context;
        this.categoryDataList = categoryDataList;
    }

    /**
     * Supplies the fragment whose saveShippingMethod receives the chosen method id and code; until
     * it is set, a tap that saves would dereference a null field.
     */
    public void setHomeActivitiesList(Context context,CheckoutPaymentFragment reviewByPlaceFragment) {
        this.context = context;
        this.reviewByPlaceFragment=reviewByPlaceFragment;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_item_shipping_method_list, parent, false);

        CategoryViewHolder holder = new CategoryViewHolder(v);

        // The cast requires the adapter's context to be a MainActivity; the inflated toast layout
        // is kept in the layout field.
        inflater = ((MainActivity) context).getLayoutInflater();
        layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) parent.findViewById(R.id.toast_layout_root));

        return holder;

    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {

        holder.rb_shipping_method.setText(categoryDataList.get(position).getS_method_title());
        holder.rb_shipping_method.setChecked(position == mSelectedItem);
        holder.ll_shipping_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored first so that the rebind triggered below checks this row
                // and unchecks all others.
                mSelectedItem =position;
                reviewByPlaceFragment.saveShippingMethod(categoryDataList.get(position).getS_method_id(),categoryDataList.get(position).getS_method_code());
                notifyItemRangeChanged(0, categoryDataList.size());
            }
        });
        holder.rb_shipping_method.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked saves; a row being unchecked when another is chosen
                // does nothing here.
                if (isChecked) {
                    mSelectedItem = position;
                    reviewByPlaceFragment.saveShippingMethod(categoryDataList.get(position).getS_method_id(),categoryDataList.get(position).getS_method_code());
                }
            }
        });


    }

    /**
     * Only stores the index; rows show it when next bound, so the caller must refresh the adapter
     * for it to appear.
     */
    public void setSelectedIndex(int index) {
        mSelectedItem = index;
    }


    @Override
    public int getItemCount() {
        return (null != categoryDataList ? categoryDataList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_shipping_method;
        RadioButton rb_shipping_method;

        public CategoryViewHolder(View view) {
            super(view);

            ll_shipping_method = (LinearLayout) view.findViewById(R.id.ll_shipping_method);
            rb_shipping_method = (RadioButton) view.findViewById(R.id.rb_shipping_method);

            // A tap on an unchecked radio button also checks it, which fires the checked listener
            // set in onBindViewHolder and saves the method; this listener then moves the selection
            // and rebinds all rows.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedItem = getAdapterPosition();
                    notifyItemRangeChanged(0, categoryDataList.size());
                }
            };
            view.setOnClickListener(clickListener);
            rb_shipping_method.setOnClickListener(clickListener);

        }

    }
}
