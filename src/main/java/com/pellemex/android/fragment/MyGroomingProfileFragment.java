/*
 * Shows the grooming-profile screen: onCreateView inflates its layout and passes the root to the
 * base class's initializeFragment, initializeComponents sets the toolbar on the hosting
 * MainActivity and looks up four LinearLayout sections, and bindEvents gives those sections their
 * background colours. The four view fields are assigned in initializeComponents and read in
 * bindEvents, so bindEvents depends on initializeComponents having run first for the same view.
 * The theme flag held by AppController decides which branch does the colouring.
 */
package com.pellemex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;

public class MyGroomingProfileFragment extends BaseFragment {
    private View rootView;

    /**
     * Section containers looked up by id in initializeComponents; they are null until then and are
     * replaced each time a new view is inflated.
     */
    LinearLayout ll_skin,ll_Birthdate,ll_monthly_income,ll_Main_Skin_Concerns;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation throws InflateException it is swallowed and initializeFragment is skipped,
        // so the method returns whatever rootView already held, which is null on the first call.
        try {
            rootView = inflater.inflate(R.layout.fragment_my_grooming_profile, container, false);
            initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    /**
     * The host is cast to MainActivity, so this fragment can only be attached to that activity
     * without a ClassCastException.
     */
    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_add_my_address));
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).setVisibleBackArrow(false);

        ll_Birthdate = (LinearLayout) view.findViewById(R.id.ll_Birthdate);
        ll_skin = (LinearLayout) view.findViewById(R.id.ll_skin);
        ll_monthly_income = (LinearLayout) view.findViewById(R.id.ll_monthly_income);
        ll_Main_Skin_Concerns = (LinearLayout) view.findViewById(R.id.ll_Main_Skin_Concerns);

        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {

        // Colours are read through getResources(), which needs the fragment to be attached to a
        // context when this runs.
        if(AppController.getInstance().isThemeForHim()) {
            ll_Birthdate.setBackgroundColor(getResources().getColor(R.color.post_boxes));
            ll_skin.setBackgroundColor(getResources().getColor(R.color.skin));
            ll_monthly_income.setBackgroundColor(getResources().getColor(R.color.monthly_income));
            ll_Main_Skin_Concerns.setBackgroundColor(getResources().getColor(R.color.main_concern));

        } else {
            ll_Birthdate.setBackgroundColor(getResources().getColor(R.color.post_boxes));
            ll_skin.setBackgroundColor(getResources().getColor(R.color.skin));
            ll_monthly_income.setBackgroundColor(getResources().getColor(R.color.monthly_income));
            ll_Main_Skin_Concerns.setBackgroundColor(getResources().getColor(R.color.main_concern));
        }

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

}
