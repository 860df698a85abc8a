/*
 * Shows a static history page whose texts all come from AppController's key lookup. onCreateView
 * inflates the layout and hands it to the base class's initializeFragment; initializeComponents
 * sets up the MainActivity toolbar and finds seven TextViews and one Button, and bindEvents fills
 * each of them from its k_ key and attaches a click listener to the button. bindEvents reads the
 * view fields that initializeComponents assigns, so it must run after that method on the same
 * view.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;

public class OurHistoryFragment extends BaseFragment {
    private View rootView;

    /**
     * All assigned in initializeComponents; null before it, and found again whenever a new view is
     * inflated.
     */
    TextView tv_our_history_OH,tv_our_history_desc_OH,tv_products_OH,tv_gifting_OH,tv_gifting_desc_OH,
            tv_rave_OH,tv_rave_desc_OH;

    Button btn_featured_products_OH;

    Context mContext;
    public OurHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // An InflateException is printed and then ignored; the method still returns rootView,
        // which is null if no earlier inflation succeeded.
        try {
            rootView = inflater.inflate(R.layout.fragment_our_history, container, false);
            initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        super.initializeComponents(view, savedInstanceState);
        mContext=getActivity();

        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_our_history));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_our_history));
        ((MainActivity) getActivity()).setVisibleBackArrow(false);

        tv_our_history_OH=(TextView)view.findViewById(R.id.tv_our_history_OH);
        tv_our_history_desc_OH=(TextView)view.findViewById(R.id.tv_our_history_desc_OH);
        tv_products_OH=(TextView)view.findViewById(R.id.tv_products_OH);
        tv_gifting_OH=(TextView)view.findViewById(R.id.tv_gifting_OH);
        tv_gifting_desc_OH=(TextView)view.findViewById(R.id.tv_gifting_desc_OH);
        tv_rave_OH=(TextView)view.findViewById(R.id.tv_rave_OH);
        tv_rave_desc_OH=(TextView)view.findViewById(R.id.tv_rave_desc_OH);
        btn_featured_products_OH=(Button)view.findViewById(R.id.btn_featured_products_OH);

    }

    @Override
    public void bindEvents(View view) {

        // Each label's text is the result of getKeyFromValue for a fixed key, so changing a label
        // means changing its key here or its entry wherever AppController holds it.
        tv_our_history_OH.setText(AppController.getInstance().getKeyFromValue("k_our_history"));
        tv_our_history_desc_OH.setText(AppController.getInstance().getKeyFromValue("k_our_history_desc"));
        tv_products_OH.setText(AppController.getInstance().getKeyFromValue("k_products"));
        tv_gifting_OH.setText(AppController.getInstance().getKeyFromValue("k_gifting"));
        tv_gifting_desc_OH.setText(AppController.getInstance().getKeyFromValue("k_gifting_desc"));
        tv_rave_OH.setText(AppController.getInstance().getKeyFromValue("k_rave"));
        tv_rave_desc_OH.setText(AppController.getInstance().getKeyFromValue("k_rave_desc"));
        btn_featured_products_OH.setText(AppController.getInstance().getKeyFromValue("k_featured_products"));

        // The listener is set on every bindEvents call, replacing any earlier one on this button.
        btn_featured_products_OH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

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
