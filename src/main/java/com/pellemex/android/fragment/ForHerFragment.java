/*
 * Shows a static layout with no data or listeners of its own. onCreateView inflates it afresh on
 * each call and passes it to the base class's initializeFragment, and initializeComponents shows
 * the host's toolbar and bottom bar and sets the "for her" title.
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

public class ForHerFragment extends BaseFragment {

    Context mContext;
    private View rootView;


    /**
     * Returns a fragment carrying an empty argument bundle.
     */
    public static ForHerFragment newInstance(String param1, String param2) {
        ForHerFragment fragment = new ForHerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ForHerFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // An older root still attached to a parent is removed from it before a new view is
            // inflated, and both branches inflate.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_blog_for_her, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_blog_for_her, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {

        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        super.initializeComponents(view, savedInstanceState);

        // The host must be MainActivity, and the title goes to both the support action bar and the
        // host's toolbar title.
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_for_her));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_for_her));
    }

    @Override
    public void bindEvents(View view) {


        // Only the base bindEvents runs, and this screen wires no events.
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
