/*
 * Shows the store views of the currently selected store group in a list whose adapter receives
 * this fragment. setConfigureStore saves the chosen store view id and restarts the app at
 * SplashActivity, finishing MainActivity. The list comes from the StoreGroupManager singleton when
 * the view is bound, with an empty list as the fallback.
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
import com.pellemex.android.adapter.SelectLanguageRecyclerAdapter;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.model.StoreviewsData;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.singleton.StoreGroupManager;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageFragment extends BaseFragment {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    private View rootView;
    FrameLayout frameLayout;
    Context mContext;
    SessionManager sessionManager;
    SelectLanguageRecyclerAdapter adapter;
    /**
     * Reset in initializeComponents and then replaced in bindEvents, so its initial value is never
     * shown.
     */
    List<StoreviewsData> accountDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation fails on first creation, rootView is still null and null is returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_selected_language, container, false);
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
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_language));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_language));
        ((MainActivity) getActivity()).setVisibleBackArrow(false);

        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayoutSelectLanguage);
        recyclerView = (RecyclerView) view.findViewById(R.id.selectLanguageRecycler);
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        accountDataList = new ArrayList<>();
        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {
        // getStoreviews() may return null; the empty fallback keeps the adapter from getting a
        // null list.
        if (StoreGroupManager.getInstance().getSelectedGroup().getStoreviews() != null) {
            accountDataList = StoreGroupManager.getInstance().getSelectedGroup().getStoreviews();
        } else {
            accountDataList = new ArrayList<>();
        }
        adapter = new SelectLanguageRecyclerAdapter(getActivity(), accountDataList);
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
     * The id is saved before SplashActivity is launched. CLEAR_TOP with NEW_TASK starts the splash
     * screen from a fresh task, and finishing MainActivity removes the current screen stack.
     */
    public void setConfigureStore(int storeId) {

        sessionManager.setStoreViewStoreId(storeId);
        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ((MainActivity) getActivity()).finish();
    }


}
