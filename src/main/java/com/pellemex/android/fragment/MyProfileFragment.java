/*
 * Shows the profile screen and picks its background from the theme flag in AppController.
 * initializeComponents stores the activity as mContext, caches the flag in isGenderIsHim, sets up
 * the MainActivity toolbar and finds the background layout; bindEvents then reads those fields to
 * choose between two drawables. Because bindEvents uses mContext and ll_my_profile_bg, it must
 * only run after initializeComponents on the same view.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;

public class MyProfileFragment extends BaseFragment {
    private View rootView;
    Context mContext;

    LinearLayout ll_my_profile_bg;
    /**
     * Cached copy of AppController's isThemeForHim, refreshed on every initializeComponents call;
     * false until the first one.
     */
    boolean isGenderIsHim=false;

    public static MyProfileFragment newInstance(String param1, String param2) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained rootView is taken out of its old parent and then replaced by a new inflation,
        // so each call builds a fresh view; if that inflation throws, the detached old view is
        // returned instead.
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
            } else {
                // detach the previous view from its old parent before inflating again
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
            }
            initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        mContext=getActivity();

        isGenderIsHim=AppController.getInstance().isThemeForHim();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_my_profile));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_my_profile));

        ll_my_profile_bg=(LinearLayout)view.findViewById(R.id.ll_my_profile_bg);

        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {
        Log.e("isGenderIsHim","bindEvents ........."+isGenderIsHim);
        // true selects the profile_bg_forhim drawable, false selects profile_screen_bg.
        if(isGenderIsHim)
            ll_my_profile_bg.setBackground(mContext.getResources().getDrawable(R.drawable.profile_bg_forhim));
        else
            ll_my_profile_bg.setBackground(mContext.getResources().getDrawable(R.drawable.profile_screen_bg));

        super.bindEvents(view);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
