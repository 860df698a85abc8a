package com.pellemex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.app.AppController;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.model.StoresData;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.style.StyleConfigApplication;

import java.util.List;

/**
 * Lets the user pick a country store from AppController's store list. The choice goes back to the
 * caller as the activity result: result code 1 with the store id under "SELECTEDCOUNTERY", or 5
 * for back.
 */
public class CountryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    CountryAdapter adapter;
    Context mContext;
    LinearLayoutManager linearLayoutManager;
    List<StoresData> storesDataList;
    ImageView iv_back_arrow;
    boolean isFromNavigationSelection = false;
    boolean isFromNavigationLanguageSelection = false;

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        mContext = this;
        Intent mData = getIntent();
        if (mData != null) {
            isFromNavigationSelection = mData.getBooleanExtra("isFromNavigationSelection", false);
            isFromNavigationLanguageSelection = mData.getBooleanExtra("isFromNavigationLanguageSelection", false);
        }
        sessionManager = new SessionManager(this);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_country_back_arrow);
        recyclerView = (RecyclerView) findViewById(R.id.selectCountryRecyclerActivity);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        storesDataList = AppController.getInstance().getStoresListArray();
        adapter = new CountryAdapter();
        recyclerView.setAdapter(adapter);

        // On the first run there is no store to go back to, so only the navigation flow shows the
        // back arrow.
        if (isFromNavigationSelection || isFromNavigationLanguageSelection) {
            iv_back_arrow.setVisibility(View.VISIBLE);
        } else {
            iv_back_arrow.setVisibility(View.GONE);
        }
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (Globals.isGTMEnable) {
            GoogleTagManager mTag = new GoogleTagManager();
            mTag.Config(this);
            mTag.setScreenName(ScreenName.Country, ScreenClass.Setup);
        }
    }

    /**
     * From the navigation flow, back returns result 5 and the caller goes back to the dashboard.
     * On the first run any result other than 1 would open the dashboard with no store, so back
     * leaves the app instead.
     */
    @Override
    public void onBackPressed() {
        if (isFromNavigationSelection || isFromNavigationLanguageSelection) {
            Intent intent = new Intent();
            intent.putExtra("ifFromLanguageSelection", isFromNavigationSelection);
            intent.putExtra("isFromNavigationLanguageSelection", isFromNavigationLanguageSelection);
            setResult(5, intent);
            finish();
        } else {
            finishAffinity();
        }
    }

    /**
     * The store id is returned under "SELECTEDCOUNTERY" with result code 1.
     */
    public void setSelectedStore(int storeId, String storeName) {
        if (Globals.isGTMEnable) {
            GoogleTagManager googleTagManager = new GoogleTagManager();
            googleTagManager.Config(mContext);
            googleTagManager.trackGTMChangeCountry(storeName);
        }
        Intent intent = new Intent();
        intent.putExtra("SELECTEDCOUNTERY", storeId);
        setResult(1, intent);
        finish();
    }

    /**
     * The label is the translation of the store's key. Before the first language file is loaded
     * the key comes back unchanged, so the local name of the store is shown instead.
     */
    private String getStoreLabel(StoresData storesData) {
        String label = AppController.getInstance().getKeyFromValue(storesData.getStore_name());
        if (label.equals(storesData.getStore_name())) {
            if (storesData.getStore_id() == Globals.getInstance().STORE_ID_KSA) {
                label = getString(R.string.screens_store_ksa);
            } else {
                label = getString(R.string.screens_store_uae);
            }
        }
        return label;
    }

    /**
     * Store rows in the layout of the drawer's store list, marking the session's store.
     */
    class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_country_row, parent, false);
            return new CountryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CountryViewHolder holder, int position) {
            final StoresData storesData = storesDataList.get(position);

            if (AppController.getInstance().isRTLLayout()) {
                holder.txtSelectedSettingCountryLanguage.setGravity(Gravity.RIGHT);
            } else {
                holder.txtSelectedSettingCountryLanguage.setGravity(Gravity.LEFT);
            }
            holder.txtSelectedSettingCountryLanguage.setText(getStoreLabel(storesData));

            if (storesData.getStore_id() == sessionManager.getStoreId()) {
                holder.imgIsSelectedCountryLanguage.setColorFilter(StyleConfigApplication.getKey_color());
                holder.imgIsSelectedCountryLanguage.setVisibility(View.VISIBLE);
            } else {
                holder.imgIsSelectedCountryLanguage.setVisibility(View.INVISIBLE);
            }

            holder.linearSelectedCountryLanguageRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedStore(storesData.getStore_id(), storesData.getStore_name());
                }
            });
        }

        @Override
        public int getItemCount() {
            return storesDataList == null ? 0 : storesDataList.size();
        }

        class CountryViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearSelectedCountryLanguageRow;
            TextView txtSelectedSettingCountryLanguage;
            ImageView imgIsSelectedCountryLanguage;

            public CountryViewHolder(View v) {
                super(v);
                linearSelectedCountryLanguageRow = (LinearLayout) v.findViewById(R.id.linearSelectedCountryLanguageRow);
                txtSelectedSettingCountryLanguage = (TextView) v.findViewById(R.id.txtSelectedSettingCountryLanguage);
                imgIsSelectedCountryLanguage = (ImageView) v.findViewById(R.id.imgIsSelectedCountryLanguage);
            }
        }
    }
}
