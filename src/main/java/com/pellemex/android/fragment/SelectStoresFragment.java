/*
 * Lists the stores held by AppController and lets the adapter, which receives this fragment, apply
 * a choice through setConfigureStore. Applying a store wipes both session managers, saves the new
 * store id, and restarts the app at SplashActivity while finishing MainActivity. The list is read
 * when the view is bound, with no fallback for a missing list.
 */
package com.pellemex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.SplashActivity;
import com.pellemex.android.adapter.SelectStoresRecyclerAdapter;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.model.StoresData;
import com.pellemex.android.session_manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class SelectStoresFragment extends BaseFragment {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    private View rootView;
    FrameLayout frameLayout;
    Context mContext;
    SessionManager sessionManager;
    SelectStoresRecyclerAdapter adapter;
    List<StoresData> storesDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // If inflation fails, the previous rootView is returned, which is null the first time.
            rootView = inflater.inflate(R.layout.fragment_selected_country, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
            /* inflation failed, return the previous view as it is */
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {

        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_store));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_store));
        ((MainActivity) getActivity()).setVisibleBackArrow(false);

        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayoutSelectCountry);
        recyclerView = (RecyclerView) view.findViewById(R.id.selectCountryRecycler);
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // Placeholder only; bindEvents replaces it with AppController's list.
        storesDataList = new ArrayList<>();
        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {

        // Taken as-is from AppController with no null check, unlike the language screen.
        storesDataList = AppController.getInstance().getStoresListArray();

        adapter = new SelectStoresRecyclerAdapter(getActivity(), storesDataList);
        adapter.setHomeActivitiesList(getActivity(), this);
        recyclerView.setAdapter(adapter);
        super.bindEvents(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The order matters: both session managers are cleared first, and the store id is set
     * afterwards so the clearing does not erase it. The flags and the finish of MainActivity make
     * the app restart from SplashActivity with only the new store id in the session.
     */
    public void setConfigureStore(int storeId, String storeName) {
        sessionManager.clearData();
        // userSessionManager is not declared in this class and comes from the base fragment.
        userSessionManager.clearData();
        sessionManager.setStoreId(storeId);
        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ((MainActivity) getActivity()).finish();
    }
}
