/*
 * Lists stores by name with a check mark on the store whose id equals the store id saved in
 * SessionManager, and aligns the text for RTL layouts. Tapping a row passes its store id and name
 * to the SelectStoresFragment given by setHomeActivitiesList, which must be called before any tap.
 * The context must be a MainActivity, because holder creation casts it to one to inflate the
 * custom toast layout.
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

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.SelectStoresFragment;
import com.pellemex.android.model.StoresData;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.style.StyleConfigApplication;

import java.util.List;

public class SelectStoresRecyclerAdapter extends RecyclerView.Adapter<SelectStoresRecyclerAdapter.AccountViewHolder> {
    Context context;
    List<StoresData> storesDataList;
    SelectStoresFragment selectStoresFragment;
    View layout;

    LayoutInflater inflater;
    SessionManager sessionManager;
    int mSelectedItem = -1;


    public SelectStoresRecyclerAdapter(Context context, List<StoresData> storesDataList) {
        this.context = context;
        this.storesDataList = storesDataList;
        sessionManager = new SessionManager(context);
    }

    public void setHomeActivitiesList(Context mcontext, SelectStoresFragment selectStoresFragment) {
        this.context = mcontext;
        this.selectStoresFragment = selectStoresFragment;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_country_row, parent, false);

        AccountViewHolder accountViewHolder = new AccountViewHolder(view);

        inflater = ((MainActivity) context).getLayoutInflater();
        // Inflates the custom toast layout once per created holder into the shared field; the row
        // views are left unchanged.
        layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) parent.findViewById(R.id.toast_layout_root));

        return accountViewHolder;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {

        /**
         * Check for RTL layout
         */
        if (AppController.getInstance().isRTLLayout()) {

            // Right-to-left layouts align the store name to the right; all others align it to the
            // left.
            holder.txtSelectedSettingCountryLanguage.setGravity(Gravity.RIGHT);
        } else {
            holder.txtSelectedSettingCountryLanguage.setGravity(Gravity.LEFT);
        }

        // The store name goes through getKeyFromValue before it is displayed.
        holder.txtSelectedSettingCountryLanguage.setText(AppController.getInstance().getKeyFromValue(storesDataList.get(position).getStore_name()));
        // parseColor throws IllegalArgumentException if the configured key color is not a color
        // string such as "#FF0000".
        int mStyleKeyColor = Color.parseColor(StyleConfigApplication.styleData.getKey_color());
        holder.imgIsSelectedCountryLanguage.setColorFilter(mStyleKeyColor);


        // Compares against the saved store id, not the store view id that the language list uses.
        if (storesDataList.get(position).getStore_id() == sessionManager.getStoreId()) {
            holder.imgIsSelectedCountryLanguage.setColorFilter(mStyleKeyColor);
            holder.imgIsSelectedCountryLanguage.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the check mark's space so row text stays aligned.
            holder.imgIsSelectedCountryLanguage.setVisibility(View.INVISIBLE);
        }
        holder.linearSelectedCountryLanguageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both id and name. Nothing is written to the session here, so the check
                // mark moves only after the session changes and the rows are bound again.
                selectStoresFragment.setConfigureStore(storesDataList.get(position).getStore_id(), storesDataList.get(position).getStore_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return storesDataList == null ? 0 : storesDataList.size();
    }


    class AccountViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearSelectedCountryLanguageRow;
        ImageView imgSelectedCountryLanguage;
        TextView txtSelectedSettingCountryLanguage;
        ImageView imgIsSelectedCountryLanguage;


        public AccountViewHolder(View v) {
            super(v);
            linearSelectedCountryLanguageRow = (LinearLayout) v.findViewById(R.id.linearSelectedCountryLanguageRow);
            imgSelectedCountryLanguage = (ImageView) v.findViewById(R.id.imgSelectedCountryLanguage);
            txtSelectedSettingCountryLanguage = (TextView) v.findViewById(R.id.txtSelectedSettingCountryLanguage);
            imgIsSelectedCountryLanguage = (ImageView) v.findViewById(R.id.imgIsSelectedCountryLanguage);
        }
    }
}
