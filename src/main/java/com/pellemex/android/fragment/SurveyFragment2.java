/*
 * Shows a survey as an expandable list inside MainActivity. onCreateView inflates the layout and
 * passes it to the base initializeFragment. initializeComponents sets up the toolbar and finds the
 * list view. bindEvents calls prepareListData, which builds fixed group and child models and
 * attaches a SurveyExpandableListAdapter, then calls the base bindEvents; prepareListData needs
 * surveyExpListView, so it must run after initializeComponents.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.adapter.SurveyExpandableListAdapter;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.model.Survey_Child_model;
import com.pellemex.android.model.Survey_Group_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SurveyFragment2 extends BaseFragment {
    ExpandableListView surveyExpListView;
    SurveyExpandableListAdapter expandableListAdapter;
    /**
     * The order in this list is the group order given to the adapter, and listDataChild maps each
     * of these same group objects to its children.
     */
    List<Survey_Group_model> listDataHeader;
    HashMap<Survey_Group_model, List<Survey_Child_model>> listDataChild;

    private View rootView;
    Context mContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An InflateException is swallowed, leaving rootView at its previous value (null on first
        // creation), which is then returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_survey2, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    //Initialize Components
    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {

        // The host must be MainActivity, or the casts below throw ClassCastException. The toolbar
        // and bottom bar are shown, the survey title is set twice, and the back arrow is hidden.
        mContext = getActivity();
        ((MainActivity)getActivity()).setToolbarHide(false);
        ((MainActivity)getActivity()).hideBottomMenuBar(false);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_survey));
        ((MainActivity)getActivity()).setToolbarTitle(getString(R.string.title_survey));
        ((MainActivity)getActivity()).setVisibleBackArrow(false);


        surveyExpListView = (ExpandableListView) view.findViewById(R.id.surveyExpListView);

        super.initializeComponents(view, savedInstanceState);
    }

    //Bind Events
    @Override
    public void bindEvents(View view) {
        // preparing list data
        prepareListData();

        super.bindEvents(view);
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Both collections are created anew on each call, so a repeated bindEvents replaces the
        // data instead of appending to it.
        listDataHeader = new ArrayList<Survey_Group_model>();
        listDataChild = new HashMap<Survey_Group_model, List<Survey_Child_model>>();

        // Adding header data
        Survey_Group_model survey_group_model = new Survey_Group_model();
        // Two groups are added, at index 0 and then index 1; the map puts below depend on that
        // order.
        survey_group_model.setName("November");
        listDataHeader.add(survey_group_model);
        Survey_Group_model survey_group_model2 = new Survey_Group_model();
        survey_group_model2.setName("December");
        listDataHeader.add(survey_group_model2);


        // Adding child data
        List<Survey_Child_model> child_model1 = new ArrayList<Survey_Child_model>();
        // Each group gets its own list of two child objects. The two lists hold separate instances
        // that share the same names.
        Survey_Child_model survey_child_model =new Survey_Child_model();
        survey_child_model.setName("test1");
        Survey_Child_model survey_child_model2 =new Survey_Child_model();
        survey_child_model2.setName("test2");
        child_model1.add(survey_child_model);
        child_model1.add(survey_child_model2);

        List<Survey_Child_model> child_model2 = new ArrayList<Survey_Child_model>();
        Survey_Child_model survey_child_model3 =new Survey_Child_model();
        survey_child_model3.setName("test1");
        Survey_Child_model survey_child_model4 =new Survey_Child_model();
        survey_child_model4.setName("test2");
        child_model2.add(survey_child_model3);
        child_model2.add(survey_child_model4);

        // The map is keyed by the very objects held in listDataHeader, so a header taken from that
        // list finds its children.
        listDataChild.put(listDataHeader.get(0), child_model1); // Header, Child data
        listDataChild.put(listDataHeader.get(1), child_model2);

        // The adapter receives the header list and the child map only after both are fully built
        // here.
        expandableListAdapter = new SurveyExpandableListAdapter(getActivity(), listDataHeader, listDataChild);

        // setting list adapter
        surveyExpListView.setAdapter(expandableListAdapter);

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
