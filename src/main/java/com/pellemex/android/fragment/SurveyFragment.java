/*
 * Shows a survey screen inside MainActivity. onCreateView inflates the layout and hands it to the
 * base class's initializeFragment. initializeComponents sets up the toolbar and finds the views.
 * bindEvents then fills question and button text by string key and loads the answer spinner from a
 * string-array resource before calling the base bindEvents, so it depends on the views found in
 * initializeComponents and must follow it.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;

public class SurveyFragment extends BaseFragment{

    private View rootView;

    LinearLayout ll_my_survey_bg;
    Spinner sp_are_you_familiar_with_wow_by_wojooh;
    Button  btnSUBMIT;

    TextView tv_extreme_wear_lip_lacquer, tv_how_likely_are_you_to_purchase, tv_tv_how_likely_are_you_to_recommend, tv_are_you_familiar_with_wow_by_wojooh;
    //Context Declaration
    Context mContext;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // An InflateException is swallowed, leaving rootView at its previous value (null on first
        // creation), which is then returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_survey, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    //Initialize Components
    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {

        // The host must be MainActivity, or the casts below throw ClassCastException. The toolbar
        // and bottom bar are shown, the survey title is set on both the action bar and the
        // toolbar, and the back arrow is hidden.
        mContext = getActivity();
        ((MainActivity)getActivity()).setToolbarHide(false);
        ((MainActivity)getActivity()).hideBottomMenuBar(false);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_survey));
        ((MainActivity)getActivity()).setToolbarTitle(getString(R.string.title_survey));
        ((MainActivity)getActivity()).setVisibleBackArrow(false);

        ll_my_survey_bg = (LinearLayout) view.findViewById(R.id.ll_my_survey_bg);
        sp_are_you_familiar_with_wow_by_wojooh = (Spinner) view.findViewById(R.id.sp_are_you_familiar_with_wow_by_wojooh);

        tv_extreme_wear_lip_lacquer = (TextView) view.findViewById(R.id.tv_extreme_wear_lip_lacquer);
        tv_how_likely_are_you_to_purchase = (TextView) view.findViewById(R.id.tv_how_likely_are_you_to_purchase);
        tv_tv_how_likely_are_you_to_recommend = (TextView) view.findViewById(R.id.tv_tv_how_likely_are_you_to_recommend);
        tv_are_you_familiar_with_wow_by_wojooh = (TextView) view.findViewById(R.id.tv_are_you_familiar_with_wow_by_wojooh);
        btnSUBMIT = (Button) view.findViewById(R.id.btnSUBMIT);

        // Here the base initializeComponents is called only after every view field is assigned.
        super.initializeComponents(view, savedInstanceState);

    }
    //Bind Events
    @Override
    public void bindEvents(View view) {
        // Question labels and the button text come from the app controller by key, not from the
        // layout.
        tv_extreme_wear_lip_lacquer.setText(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_wojooh_lipstick_extreme_wear_lip_lacquer"));
        tv_how_likely_are_you_to_purchase.setText(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_how_likely_are_you_to_purchase"));
        tv_tv_how_likely_are_you_to_recommend.setText(AppController.getInstance().getKeyFromValue("k_how_likely_are_you_to_recommend"));
        tv_are_you_familiar_with_wow_by_wojooh.setText(AppController.getInstance().getKeyFromValue("k_are_you_familiar_with_wow_by_wojooh"));
        btnSUBMIT.setText(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_submit"));


        // Spinner choices come from the survey_spinner_item string array. The closed spinner uses
        // the app's survey_spinner_item layout and the open list uses the platform dropdown row.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),R.array.survey_spinner_item, R.layout.survey_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_are_you_familiar_with_wow_by_wojooh.setAdapter(adapter);



        // The base bindEvents runs after the spinner adapter is set.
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
