/*
 * Shows a contact form and sends it by mail. initializeComponents shows the host's back arrow and
 * toolbar and finds the fields. bindEvents centers the fields in right-to-left layouts, sets
 * localized labels and hints, applies one of two colour schemes and wires Submit. Submit checks
 * that name, email and message are filled, then that the email is valid, then posts a JSON object
 * through SendMailService and reports the reply in a dialog whose buttons both call
 * closeButtonClick. A failed send shows the failure text instead.
 */
package com.pellemex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.dialog.WarningWithCallBackDialog;
import com.pellemex.android.helper.DataHelper;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.DialogCallBack;
import com.pellemex.android.services.SendMailService;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUsFragment extends BaseFragment {

    Context mContext;
    private View rootView;
    EditText et_name_ContactUs, et_email_ContactUs, et_Comment_ContactUs;

    Button bt_Submit_ContactUs;

    private RelativeLayout rl_contact_form;
    TextView tv_contact_form, tv_contact_form_msg;

    public ContactUsFragment() {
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
            // attachToRoot is false since the fragment manager attaches the view, and a caught
            // InflateException leaves rootView as it was.
            rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {

        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        super.initializeComponents(view, savedInstanceState);


        // mContext is the host activity, and the submit handler and mail callbacks cast it to
        // Activity for dialogs. The host must be MainActivity for the casts below.
        mContext = getActivity();
        ((MainActivity) getActivity()).setVisibleBackArrow(true);

        ((MainActivity) getActivity()).setToolbarHide(false);

        rl_contact_form = (RelativeLayout) view.findViewById(R.id.rl_contact_form);
        tv_contact_form = (TextView) view.findViewById(R.id.tv_contact_form);
        tv_contact_form_msg = (TextView) view.findViewById(R.id.tv_contact_form_msg);

        et_name_ContactUs=(EditText) view.findViewById(R.id.et_full_name);
        et_email_ContactUs=(EditText)view.findViewById(R.id.et_email);
        et_Comment_ContactUs=(EditText)view.findViewById(R.id.et_message);

        bt_Submit_ContactUs=(Button)view.findViewById(R.id.btnSUBMIT);


    }

    @Override
    public void bindEvents(View view) {


        // In right-to-left layouts the fields are centered, and the message box keeps TOP so
        // multi-line text starts at its upper edge.
        if (AppController.getInstance().isRTLLayout()) {
            et_name_ContactUs.setGravity(Gravity.CENTER);
            et_email_ContactUs.setGravity(Gravity.CENTER);
            et_Comment_ContactUs.setGravity(Gravity.TOP| Gravity.CENTER);

        }

        tv_contact_form.setText(AppController.getInstance().getKeyFromValue("k_contact_form"));
        tv_contact_form_msg.setText(AppController.getInstance().getKeyFromValue("k_please_enter_your_name_and_email"));


        et_name_ContactUs.setHint(AppController.getInstance().getKeyFromValue("k_full_name"));
        et_email_ContactUs.setHint(AppController.getInstance().getKeyFromValue("k_email"));
        et_Comment_ContactUs.setHint(AppController.getInstance().getKeyFromValue("k_message"));


        // isThemeForHim picks a white form with header colours, and otherwise the form gets the
        // her-theme background with white text.
        if (AppController.getInstance().isThemeForHim()) {

            rl_contact_form.setBackgroundColor(getResources().getColor(R.color.white));
            tv_contact_form_msg.setTextColor(getResources().getColor(R.color.text_header_color));
            tv_contact_form.setTextColor(getResources().getColor(R.color.text_header_color));
            tv_contact_form.setBackgroundColor(getResources().getColor(R.color.card_background_header));

        } else {
            rl_contact_form.setBackgroundColor(getResources().getColor(R.color.back_color_for_contact_us_her));
            tv_contact_form_msg.setTextColor(getResources().getColor(R.color.white));
            tv_contact_form.setTextColor(getResources().getColor(R.color.white));
            tv_contact_form.setBackgroundColor(getResources().getColor(R.color.back_color_for_contact_us_header_her));

        }

        // Each tap re-reads all three fields, so edits made after a warning are picked up.
        bt_Submit_ContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // One dialog instance serves every warning in this click.
                WarningDialog warningDialog = new WarningDialog();
                // Fields are checked in the order name, email, message, and only the first empty
                // one is reported, all with the same required-fields message. Text made only of
                // spaces is not empty here.
                if(et_name_ContactUs.getText().toString().equals("")){

                    warningDialog.showDialog((Activity)mContext,"",AppController.getInstance().getKeyFromValue("k_please_select_all_require_fields"));

                }else  if(et_email_ContactUs.getText().toString().equals("")){

                    warningDialog.showDialog((Activity)mContext,"",AppController.getInstance().getKeyFromValue("k_please_select_all_require_fields"));

                }else  if(et_Comment_ContactUs.getText().toString().equals("")){

                    warningDialog.showDialog((Activity)mContext,"",AppController.getInstance().getKeyFromValue("k_please_select_all_require_fields"));

                }
                else {

                    try {
                        // The email is checked and sent trimmed.
                        if(DataHelper.isValidEmail(et_email_ContactUs.getText().toString().trim())){
                            JSONObject obj = new JSONObject();
                            // Name and comment are sent exactly as typed, and phone and subject
                            // are always empty strings.
                            obj.put("name", et_name_ContactUs.getText().toString());
                            obj.put("phone", "");
                            obj.put("subject", "");
                            obj.put("comment", et_Comment_ContactUs.getText().toString());
                            obj.put("email", et_email_ContactUs.getText().toString().trim());

                            // The reply reaches one of the callbacks below, which show their
                            // dialogs on mContext.
                            SendMailService.getSendMailService(mContext, obj, new APICallback() {
                                @Override
                                public void onResponse(JSONArray response, String responseSession) {

                                    try {

                                        WarningWithCallBackDialog warningWithCallBackDialog=new WarningWithCallBackDialog();
                                        // The first array element is shown as text, e.g. ["Sent"]
                                        // shows Sent. An empty array throws, the exception is
                                        // printed and no dialog appears.
                                        warningWithCallBackDialog.showDialog((Activity)mContext,"",response.get(0)+"",new DialogCallBack(){

                                            @Override
                                            public void onClickOk() {
                                                // OK and Cancel both close the form through
                                                // closeButtonClick.
                                                closeButtonClick();
                                            }

                                            @Override
                                            public void onClickCancel() {
                                                closeButtonClick();

                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }


                                }

                                @Override
                                public void onFailure(String session) {
                                    // The session text is shown as given, and concatenating with
                                    // "" turns null into the word null.
                                    new WarningDialog().showDialog((Activity)mContext,"",""+session);
                                }

                                // An object-shaped reply is ignored, and only the array form shows
                                // a dialog.
                                @Override
                                public void onResponse(JSONObject response, String responseSession) {

                                }
                            });
                        }else{
                            // Email format failures use a separate message key from the
                            // empty-field warning.
                            warningDialog.showDialog((Activity)mContext,"",AppController.getInstance().getKeyFromValue("k_invalid_email_address"));

                        }

                    }catch (Exception e){
                        // An exception while building the JSON or starting the send is printed,
                        // and the user sees no dialog.
                        e.printStackTrace();
                    }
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



}
