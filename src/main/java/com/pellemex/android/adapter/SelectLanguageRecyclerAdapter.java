/*
 * Lists the available store views as language rows, each with a flag loaded by Picasso, a display
 * name and a check mark tinted with the style key color. The check mark shows only on the row
 * whose store id matches the store view id saved in SessionManager. Tapping a row passes that
 * store id to the SelectLanguageFragment set through setHomeActivitiesList, which must be called
 * before any tap.
 */
package com.pellemex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.SelectLanguageFragment;
import com.pellemex.android.model.StoreviewsData;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.style.StyleConfigApplication;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectLanguageRecyclerAdapter extends RecyclerView.Adapter<SelectLanguageRecyclerAdapter.AccountViewHolder> {
    Context context;
    List<StoreviewsData> accountDataList;
    SelectLanguageFragment reviewByPlaceFragment;
    View layout;

    LayoutInflater inflater;
    SessionManager sessionManager;


    public SelectLanguageRecyclerAdapter(Context context, List<StoreviewsData> accountDataList) {
        this.context = context;
        this.accountDataList = accountDataList;
        // The session is read on every bind to find the current store view, so a value saved
        // elsewhere shows once the rows are bound again.
        sessionManager = new SessionManager(context);
    }

    public void setHomeActivitiesList(Context mcontext, SelectLanguageFragment reviewByPlaceFragment) {
        this.context = mcontext;
        this.reviewByPlaceFragment = reviewByPlaceFragment;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_language_row, parent, false);

        AccountViewHolder accountViewHolder = new AccountViewHolder(view);

        return accountViewHolder;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {
        /**
         * Check for RTL layout
         */
        if (AppController.getInstance().isRTLLayout()) {

            holder.txtSelectedSettingLanguage.setGravity(Gravity.RIGHT);
        } else {
            holder.txtSelectedSettingLanguage.setGravity(Gravity.LEFT);
        }

        // The store view name goes through getKeyFromValue to give the label text.
        holder.txtSelectedSettingLanguage.setText(AppController.getInstance().getKeyFromValue(accountDataList.get(position).getName()));

        // parseColor throws IllegalArgumentException if the configured key color is not a color
        // string such as "#FF0000".
        int mStyleKeyColor = Color.parseColor(StyleConfigApplication.styleData.getKey_color());
        holder.imgIsSelectedLanguage.setColorFilter(mStyleKeyColor);

        // fit scales the flag to the measured size of the image view, and centerInside keeps the
        // whole flag visible without cropping.
        Picasso.with(context).load(accountDataList.get(position).getLang_flag()).fit().centerInside().into(holder.imgSelectedLanguage);
        // INVISIBLE rather than GONE keeps the check mark's space, so the row text stays aligned
        // whether or not a row is selected.
        if (sessionManager.getStoreViewStoreId() == accountDataList.get(position).getStore_id()) {
            holder.imgIsSelectedLanguage.setVisibility(View.VISIBLE);
        } else {
            holder.imgIsSelectedLanguage.setVisibility(View.INVISIBLE);
        }
        holder.linearSelectedLanguageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written to the session here; the check mark follows the session value
                // on the next bind.
                reviewByPlaceFragment.setConfigureStore(accountDataList.get(position).getStore_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return accountDataList == null ? 0 : accountDataList.size();
    }


    class AccountViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearSelectedLanguageRow;
        ImageView imgSelectedLanguage;
        TextView txtSelectedSettingLanguage;
        ImageView imgIsSelectedLanguage;


        public AccountViewHolder(View v) {
            super(v);
            linearSelectedLanguageRow = (LinearLayout) v.findViewById(R.id.linearSelectedLanguageRow);
            imgSelectedLanguage = (ImageView) v.findViewById(R.id.imgSelectedLanguage);
            txtSelectedSettingLanguage = (TextView) v.findViewById(R.id.txtSelectedSettingLanguage);
            imgIsSelectedLanguage = (ImageView) v.findViewById(R.id.imgIsSelectedLanguage);
        }
    }
}
