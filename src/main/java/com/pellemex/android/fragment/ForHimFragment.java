/*
 * Shows a fixed "for him" blog layout inside MainActivity and sets the host's toolbar, bottom bar
 * and titles for it. onCreateView inflates the layout and hands the view and saved state to the
 * base class's initializeFragment. Of the hooks it overrides, only initializeComponents does any
 * work here.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.base.BaseFragment;

public class ForHimFragment extends BaseFragment {
    private View rootView;
    Context mContext;

    public static ForHimFragment newInstance(String param1, String param2) {
        ForHimFragment fragment = new ForHimFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            // Both branches inflate a fresh view. The else branch first detaches the view kept
            // from an earlier call, so it no longer sits in its old parent. If inflation throws,
            // the exception is swallowed and the previous rootView is returned, or null on a first
            // call.
            if (rootView == null) {

                rootView = inflater.inflate(R.layout.fragment_blog_for_him,
                        container, false);

                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null)
                    ((ViewGroup) rootView.getParent()).removeView(rootView);

                rootView = inflater.inflate(
                        R.layout.fragment_blog_for_him, container,
                        false);

                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {

        super.initializeComponents(rootView, savedInstanceState);
        // The casts below require the host activity to be MainActivity; any other host throws
        // ClassCastException. The title is set on both the support action bar and the custom
        // toolbar title.
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_for_him));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_for_him));
    }

    @Override
    public void bindEvents(View rootView) {

        super.bindEvents(rootView);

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
