/*
 * Lists payment methods as radio rows in a RecyclerView and tracks a single selected position in
 * mSelectedItem. Binding checks only the row at that position and shows its short description.
 * Taps on the row, its layout or its radio update the selection and rebind every row, so the other
 * radios uncheck. Saving the chosen method goes through the CheckoutPaymentFragment given to
 * setHomeActivitiesList, which must be called before the first tap.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.CheckoutPaymentFragment;
import com.pellemex.android.model.PaymentMethodData;
import com.pellemex.android.utils.ImageLoad;

import java.util.List;

public class PaymentMethodRecyclerAdapter extends RecyclerView.Adapter<PaymentMethodRecyclerAdapter.CategoryViewHolder> {
    public List<PaymentMethodData> paymentMethodDatas;
    /**
     * Minus one means no row is selected, so every radio binds unchecked and every description
     * stays hidden.
     */
    public int mSelectedItem = -1;
    Context context;
    CheckoutPaymentFragment reviewByPlaceFragment;
    LayoutInflater inflater;
    View layout;


    public PaymentMethodRecyclerAdapter(Context context, List<PaymentMethodData> paymentMethodDatas) {
        this.context = context;
        this.paymentMethodDatas = paymentMethodDatas;

    }

    public void setHomeActivitiesList(Context context, CheckoutPaymentFragment reviewByPlaceFragment) {
        this.context = context;
        this.reviewByPlaceFragment = reviewByPlaceFragment;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.core_item_payment_method_list, parent, false);


        CategoryViewHolder viewHolder = new CategoryViewHolder(v);
        // The stored context must be a MainActivity or this cast throws ClassCastException; a
        // toast layout is inflated into the shared field each time a holder is created.
        inflater = ((MainActivity) context).getLayoutInflater();
        layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) parent.findViewById(R.id.toast_layout_root));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        if (AppController.getInstance().isRTLLayout()) {
            holder.rb_payment_method.setGravity(Gravity.RIGHT);
            holder.tv_payment_method_short_description.setGravity(Gravity.RIGHT);
        } else {
            holder.rb_payment_method.setGravity(Gravity.LEFT);
            holder.tv_payment_method_short_description.setGravity(Gravity.LEFT);
        }

        holder.rb_payment_method.setText(paymentMethodDatas.get(position).getTitle());
        ImageLoad.loadImage(context, paymentMethodDatas.get(position).getIcon_payment(), holder.iv_icon_payment);

        // The check state is set before this bind's listener is attached, so restoring it here
        // does not save the method again through the new listener.
        holder.rb_payment_method.setChecked(position == mSelectedItem);

        // Only the selected row shows its description block. The description must be non-null,
        // or equals throws; an empty string hides the block.
        if (position == mSelectedItem) {
            if (paymentMethodDatas.get(position).getShort_description().equals("")) {
                holder.ll_short_description.setVisibility(View.GONE);
            } else {
                holder.ll_short_description.setVisibility(View.VISIBLE);
                holder.tv_payment_method_short_description.setText("" + paymentMethodDatas.get(position).getShort_description());
            }
        } else {
            holder.ll_short_description.setVisibility(View.GONE);
        }

        // Checking the radio saves the method and moves the selection without rebinding, so other
        // rows keep their old check until refreshed.
        holder.rb_payment_method.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    reviewByPlaceFragment.savePaymentMethod(paymentMethodDatas.get(position).getPayment_method());
                    mSelectedItem = position;
                }
            }
        });

        // Saves the method, records the position and rebinds every row, as a tap on the radio does.
        holder.ll_payment_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedItem = position;
                reviewByPlaceFragment.savePaymentMethod(paymentMethodDatas.get(position).getPayment_method());
                notifyItemRangeChanged(0, paymentMethodDatas.size());
            }
        });


    }


    @Override
    public int getItemCount() {
        return (null != paymentMethodDatas ? paymentMethodDatas.size() : 0);
    }

    /**
     * Only stores the index; the caller must refresh the list for the radios to show it.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelectedItem = selectedIndex;
    }

    /**
     * Each position gets its own view type, so a holder, and the listeners bound to it, is only
     * reused for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        RadioButton rb_payment_method;
        LinearLayout ll_payment_method, ll_short_description;
        ImageView iv_icon_payment;
        TextView tv_payment_method_short_description;

        public CategoryViewHolder(View view) {
            super(view);

            this.ll_payment_method = (LinearLayout) view.findViewById(R.id.ll_payment_method);
            this.ll_short_description = (LinearLayout) view.findViewById(R.id.ll_short_description);
            this.rb_payment_method = (RadioButton) view.findViewById(R.id.rb_payment_method);
            this.iv_icon_payment = (ImageView) view.findViewById(R.id.iv_icon_payment);
            this.tv_payment_method_short_description = (TextView) view.findViewById(R.id.tv_payment_method_short_description);

            // Row and radio clicks record the position and rebind all rows but do not save the
            // method. A radio tap still saves it, because the radio toggles and fires its change
            // listener before its click listener runs.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION, which is minus one, while the
                    // adapter has pending changes, and in that case the selection is cleared.
                    mSelectedItem = getAdapterPosition();
                    notifyItemRangeChanged(0, paymentMethodDatas.size());
                }
            };
            view.setOnClickListener(clickListener);
            rb_payment_method.setOnClickListener(clickListener);

        }

    }


}
