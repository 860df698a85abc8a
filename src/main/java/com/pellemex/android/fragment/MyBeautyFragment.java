/*
 * Loads the beauty or grooming profile questions from a service into a list and posts the user's
 * answers back. initializeComponents finds the views, and bindEvents sets the theme-dependent
 * texts and colours and starts the load. A non-empty reply creates the adapter and shows the
 * submit button. The submit handler reads each row of the adapter's accountDataList into a JSON
 * object keyed by attribute code, checks the date and that some option was picked, and sends the
 * object to the save service. The first element of the save reply is shown in a dialog whose two
 * buttons both call closeButtonClick.
 */
package com.pellemex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.adapter.GetMyBeautyProfileRecyclerAdapter;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.dialog.WarningWithCallBackDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.DialogCallBack;
import com.pellemex.android.model.GetMyBeautyProfileData;
import com.pellemex.android.services.GetBeautyProfileService;
import com.pellemex.android.services.SaveBeautyProfileService;
import com.pellemex.android.singleton.GetMyBeautyProfileManager;
import com.pellemex.android.style.StyleConfigApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//-------------------------------------------------------------------------------------------------
//	MyBeautyFragment Class
//-------------------------------------------------------------------------------------------------
public class MyBeautyFragment extends BaseFragment {
    Button btn_submit_beauty_profile;
    LinearLayout ll_my_beauty_profile_bg;
    TextView tv_my_beauty_profile,tv_fill_out_your_beauty_profile;
    private View rootView;
    Context mContext;
    ProgressViewDialog progressViewDialog;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by the list read back from GetMyBeautyProfileManager after each load reply.
     */
    private List<GetMyBeautyProfileData> getMyBeautyProfileDatas;
    /**
     * Stays null until a non-empty profile arrives. The submit handler reads its accountDataList
     * and multiSelectedOptions directly.
     */
    GetMyBeautyProfileRecyclerAdapter adapter;
    SimpleDateFormat MMDDYY_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");
    // ---------------------------------------------------------------------------------------------
    // Override Method
    // ---------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout and initializes the fragment
        try {
            // A new view is inflated on every call, with no reuse of an earlier one. An
            // InflateException is swallowed and the previous view, or null, is returned.
            rootView = inflater.inflate(R.layout.fragment_my_beaty_profile,
                    container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }


    /**
     * Needs a MainActivity host, and the back arrow is hidden on this screen. The list has no
     * adapter until getBeautyProfileData receives a non-empty reply.
     */
    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {
        // This method use for initialize or instantiate the components
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(
                getString(R.string.title_my_beauty_profile));
        ((MainActivity) getActivity()).setToolbarTitle(
                getString(R.string.title_my_beauty_profile));
        ((MainActivity) getActivity()).setVisibleBackArrow(false);
        progressViewDialog = new ProgressViewDialog();
        ll_my_beauty_profile_bg = (LinearLayout)rootView.findViewById(R.id.ll_my_beauty_profile_bg);
        tv_my_beauty_profile = (TextView)rootView.findViewById(R.id.tv_my_beauty_profile);
        tv_fill_out_your_beauty_profile = (TextView)rootView.findViewById(R.id.tv_fill_out_your_beauty_profile);
        btn_submit_beauty_profile =(Button)rootView.findViewById(R.id.btn_submit_beauty_profile);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewMyBeautyProfile);
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        getMyBeautyProfileDatas = new ArrayList<>();
        super.initializeComponents(rootView, savedInstanceState);
    }


    @Override
    public void bindEvents(View view) {
        // This method use for Bind Event
        tv_fill_out_your_beauty_profile.setText(AppController.getInstance().getKeyFromValue("k_fill_out_your_beauty_profile"));
        btn_submit_beauty_profile.setText(AppController.getInstance().getKeyFromValue("k_save_changes"));
        // The him/her login theme gets the grooming title and the him colours; the other theme
        // gets the beauty title and the her colours. In both branches the button background is
        // cleared before the themed drawable is set.
        if (AppController.getInstance().isThemeForLoginHimHer()) {
            tv_my_beauty_profile.setText(AppController.getInstance().getKeyFromValue("k_my_grooming_profile"));
            ll_my_beauty_profile_bg.setBackgroundColor(getResources().getColor(R.color.home_color_for_him));
            btn_submit_beauty_profile.setBackground(null);
            btn_submit_beauty_profile.setTextColor(StyleConfigApplication.getBig_button_text_color());
            btn_submit_beauty_profile.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.button_color)));
        } else {
            tv_my_beauty_profile.setText(AppController.getInstance().getKeyFromValue("k_my_beauty_profile"));
            ll_my_beauty_profile_bg.setBackgroundColor(getResources().getColor(R.color.home_color_for_her));
            btn_submit_beauty_profile.setBackground(null);
            btn_submit_beauty_profile.setTextColor(StyleConfigApplication.getBig_button_text_color());
            btn_submit_beauty_profile.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.button_color_her)));
        }
        // The load runs on every bind, after the texts and colours are set.
        getBeautyProfileData();
        btn_submit_beauty_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date field sets isValid false, and only a non-empty date that parses in the
                // date branch below sets it true again; otherwise the "valid date" warning is
                // shown and nothing is posted. A profile without a date field stays valid.
                boolean isValid = true;
                String appointmentDate = "";
                JSONObject params = new JSONObject();
                // The handler needs the adapter to exist, and the adapter is created only when a
                // non-empty profile was loaded.
                Log.e("Size.............",""+adapter.accountDataList.size());
                if(adapter.accountDataList.size() > 0){
                    for (int i = 0; i < adapter.accountDataList.size(); i++) {
                        try {
                            if(adapter.accountDataList.get(i).getInput().equals("date"))
                                isValid = false;
                            // Date and select rows send a single value, the first selected option,
                            // rather than an array. Example: a select row with code x and
                            // selection ["a"] adds x: "a", while a row with nothing selected adds
                            // no key.
                            if(adapter.accountDataList.get(i).getInput().equals("date") || adapter.accountDataList.get(i).getInput().equals("select")) {
                                if (adapter.accountDataList.get(i).getSelectedOption().size() != 0) {
                                    // With several date rows, the last one that has a selection
                                    // supplies appointmentDate.
                                    if(adapter.accountDataList.get(i).getInput().equals("date"))
                                        appointmentDate = adapter.accountDataList.get(i).getSelectedOption().get(0);
                                    params.put(adapter.accountDataList.get(i).getAttributeCode(), adapter.accountDataList.get(i).getSelectedOption().get(0));
                                }
                            } else {
                                // Every other input type gets the options picked in its own
                                // row under its attribute code. The code is added only when
                                // that list is non-empty.
                                JSONArray jsonArray = new JSONArray();
                                // Example: selections ["a","b"] under code x give x: ["a","b"].
                                if(adapter.accountDataList.get(i).getSelectedOption().size() > 0)
                                {
                                    for(int m = 0 ; m < adapter.accountDataList.get(i).getSelectedOption().size() ; m++) {
                                        jsonArray.put(m,adapter.accountDataList.get(i).getSelectedOption().get(m));
                                    }
                                    params.put(adapter.accountDataList.get(i).getAttributeCode(), jsonArray);
                                }
                            }
                        } catch (JSONException e) {
                            // A failed put skips only the rest of that row, and the loop moves on
                            // to the next row.
                            e.printStackTrace();
                        }
                    }
                }
                // A date is only accepted once it has been parsed successfully
                if(!appointmentDate.isEmpty())
                {
                    try {
                        // The stored date is read as day/month/year, for example 25/12/2030, with
                        // a new formatter built for each submit.
                        Date inputDate = new SimpleDateFormat("dd/MM/yyyy").parse(appointmentDate);
                        Date todayDate = new Date();
                        Calendar inputCalendar = Calendar.getInstance();
                        Calendar todayCalendar = Calendar.getInstance();
                        inputCalendar.setTime(inputDate);
                        todayCalendar.setTime(todayDate);
                        // These comparisons only log. Date.compareTo returns -1, 0 or 1, and none
                        // of the branches decides validity on its own.
                        if(inputDate.compareTo(todayDate) == -1)
                            Log.e("jdoe","date is after");
                        else if(todayDate.compareTo(inputDate) == 0) {
                            isValid = true;
                            Log.e("jdoe","date is compareTo");
                        } else
                            Log.e("jdoe","date is else");
                        // Any date that parses ends up valid, whatever its relation to today. A
                        // ParseException skips this line and leaves isValid as the loop set it.
                        isValid = true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                WarningDialog warningDialog = new WarningDialog();
                // The date warning takes precedence over the option warning, and the request is
                // sent only when both checks pass. multiSelectedOptions is the adapter's own
                // collection, checked separately from the params built above.
                if(!isValid)
                    warningDialog.showDialog(getActivity(), "", AppController.getInstance().getKeyFromValue("k_please_select_a_valid_date"));
                else if(adapter.multiSelectedOptions.isEmpty())
                    warningDialog.showDialog(getActivity(), "", AppController.getInstance().getKeyFromValue("k_please_select_at_least_one_option"));
                else{
                    // A new progress dialog is shown for each submit and is closed by the array
                    // reply or by the failure callback.
                    progressViewDialog = new ProgressViewDialog();
                progressViewDialog.showDialog((Activity) mContext);
                SaveBeautyProfileService.getSaveBeautyProfileService(mContext,params,new APICallback() {
                    @Override
                    public void onResponse(JSONObject response, String message) {

                    }
                    @Override
                    public void onResponse(JSONArray response, String message) {
                        // response.get(0) throws JSONException on an empty array. That exception
                        // is caught and printed after the progress dialog has already been closed.
                        try {
                            progressViewDialog.closeDialog();
                            Log.e("jdoe",""+response.get(0));
                            WarningWithCallBackDialog warningWithCallBackDialog = new WarningWithCallBackDialog();
                            // Both dialog buttons run closeButtonClick, so the result is the same
                            // whichever one is pressed.
                            warningWithCallBackDialog.showDialog((Activity)mContext, "", ""+response.get(0),new DialogCallBack() {
                                @Override
                                public void onClickOk() {
                                    closeButtonClick();
                                }

                                @Override
                                public void onClickCancel() {
                                    closeButtonClick();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        progressViewDialog.closeDialog();
                    }
                });


                }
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

//===============================================================
//getBeautyProfileData
    //===============================================================
    public void getBeautyProfileData() {
        // Stores the reply in GetMyBeautyProfileManager and reads the parsed list back from it.
        // The submit button is shown only for a non-empty list. An empty list, any exception while
        // building the adapter (a null list included) or a failure hides it. An array reply is
        // ignored.
        GetBeautyProfileService.getBeautyProfileService(mContext, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {
                try {
                    GetMyBeautyProfileManager.getInstance().setResponse_GetMyBeautyProfileCallBack(response);
                    getMyBeautyProfileDatas = GetMyBeautyProfileManager.getGetMyBeautyProfileCallBack().getMyBeautyProfileDatas();
                    if (getMyBeautyProfileDatas.size() > 0) {
                        adapter = new GetMyBeautyProfileRecyclerAdapter(getActivity(), getMyBeautyProfileDatas);
                        // Hands the adapter the activity and this fragment after construction and
                        // before the adapter is attached to the list.
                        adapter.setHomeActivitiesList(getActivity(), MyBeautyFragment.this);
                        recyclerView.setAdapter(adapter);
                        btn_submit_beauty_profile.setVisibility(View.VISIBLE);
                    } else {
                        btn_submit_beauty_profile.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    btn_submit_beauty_profile.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onFailure(String message) {
                btn_submit_beauty_profile.setVisibility(View.GONE);
            }
        });
    }

}
