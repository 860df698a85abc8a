/*
 * Shows the store views of the selected store group as a horizontal list and hands the result back
 * to the calling activity. onCreate reads two navigation flags from the launching intent, builds
 * the list from StoreGroupManager's selected group and wires the back arrow. setStoreView takes a
 * list position and finishes with result code 1, while the back arrow finishes with result code 5.
 * When neither flag is set, backing out also zeroes the stored store ids and clears user session
 * data.
 */
package com.pellemex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pellemex.android.adapter.SelectStoreLanguageActivityAdapter;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.model.StoreviewsData;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;
import com.pellemex.android.singleton.StoreGroupManager;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    SelectStoreLanguageActivityAdapter adapter;
    Context mContext;
    LinearLayoutManager linearLayoutManager;
    List<StoreviewsData> accountDataList;
    ImageView iv_back_arrow;
    /**
     * Both flags default to false and stay false when the launching intent lacks the extras;
     * together they decide whether backing out resets the session.
     */
    boolean isFromNavigationSelection = false;
    boolean isFromNavigationLanguageSelection = false;

    UserSessionManager userSessionManager;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        mContext = this;
        Intent mData = getIntent();
        if (mData != null) {
            isFromNavigationSelection = mData.getBooleanExtra("isFromNavigationSelection", false);
            isFromNavigationLanguageSelection = mData.getBooleanExtra("isFromNavigationLanguageSelection", false);
        }
        sessionManager = new SessionManager(this);
        userSessionManager = new UserSessionManager(this);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        recyclerView = (RecyclerView) findViewById(R.id.selectLanguageRecyclerActivity);
        // With reverseLayout true, items are laid out from the end edge, so the first store view
        // sits at the far end of the horizontal row.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        accountDataList = new ArrayList<>();

        // A null store-view list falls back to an empty one, so the size check below always has a
        // list to test.
        if (StoreGroupManager.getInstance().getSelectedGroup().getStoreviews() != null) {
            accountDataList = StoreGroupManager.getInstance().getSelectedGroup().getStoreviews();
        } else {
            accountDataList = new ArrayList<>();
        }

        // With an empty list no adapter is set, so the list stays blank and only the back arrow
        // does anything.
        if (accountDataList.size() > 0) {
            adapter = new SelectStoreLanguageActivityAdapter(LanguageActivity.this, accountDataList);
            adapter.setHomeActivitiesList(mContext, LanguageActivity.this);
            recyclerView.setAdapter(adapter);
        }

        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the screen was opened from neither navigation path, backing out zeroes all
                // three store ids and clears user session data, so no partial store choice
                // survives.
                if (!isFromNavigationSelection && !isFromNavigationLanguageSelection) {
                    sessionManager.setStoreId(0);
                    sessionManager.setStoreGroupStoreId(0);
                    sessionManager.setStoreViewStoreId(0);
                    userSessionManager.clearData();
                }
                Intent intent = new Intent();
                // The first flag goes back under the key ifFromLanguageSelection, not the key it
                // arrived under, so callers must read that key.
                intent.putExtra("ifFromLanguageSelection", isFromNavigationSelection);
                intent.putExtra("isFromNavigationLanguageSelection", isFromNavigationLanguageSelection);
                // Result code 5 marks a back-out, as against code 1 from setStoreView for a real
                // choice.
                setResult(5, intent);
                finish();
            }
        });

        // Screen tracking runs only when the global Tag Manager switch is on.
        if (Globals.isGTMEnable) {
            GoogleTagManager mTag = new GoogleTagManager();
            mTag.Config(this);
            mTag.setScreenName(ScreenName.Language, ScreenClass.Setup);
        }

    }

    /**
     * The position is passed through unchecked as SELECTEDLANGUAGE, and the activity finishes at
     * once with result code 1.
     */
    public void setStoreView(int position) {
        Intent intent = new Intent();
        intent.putExtra("SELECTEDLANGUAGE", position);
        setResult(1, intent);
        finish();
    }
}
