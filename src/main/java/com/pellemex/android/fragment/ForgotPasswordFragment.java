/*
 * Collects an email address and asks the server to start a password reset, reporting the outcome
 * in a warning dialog. onCreateView inflates the layout and passes it to the base class.
 * initializeComponents looks up the views, and bindEvents fills their localized texts from
 * AppController keys and wires three click handlers. The reset click runs a blank check, then an
 * email format check, and only then calls ForgotPasswordService. Its callback shows the server
 * message and returns to the previous screen.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.helper.DataHelper;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.services.ForgotPasswordService;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotPasswordFragment extends BaseFragment {

    private View rootView;

    ImageView iv_close_fragment;
    TextView tv_need_help;
    EditText et_user_forgot_password_email;
    TextView tv_forgot_password_msg;
    TextInputLayout til_et_name_sign_up;
    TextView tv_forgot_your_password;
    Button btn_user_reset_password;

    Context mContext;

    public static ForgotPasswordFragment newInstance(String param1, String param2) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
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
            // Before inflating anew, the else branch detaches the view kept from an earlier call
            // from its old parent. A swallowed InflateException returns the previous view, or null
            // on the first call.
            if (rootView == null) {

                rootView = inflater.inflate(R.layout.dialog_forgot_password,
                        container, false);

                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null)
                    ((ViewGroup) rootView.getParent()).removeView(rootView);

                rootView = inflater.inflate(
                        R.layout.dialog_forgot_password, container,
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
        // mContext is the host activity and is later cast to MainActivity in the service callback,
        // so the host must be that activity.
        mContext = getActivity();
        iv_close_fragment = (ImageView) rootView.findViewById(R.id.iv_close_fragment);
        tv_need_help = (TextView) rootView.findViewById(R.id.tv_need_help);
        et_user_forgot_password_email = (EditText) rootView.findViewById(R.id.et_user_forgot_password_email);
        tv_forgot_password_msg = (TextView) rootView.findViewById(R.id.tv_forgot_password_msg);
        tv_forgot_your_password = (TextView) rootView.findViewById(R.id.tv_forgot_your_password);
        btn_user_reset_password = (Button) rootView.findViewById(R.id.btn_user_reset_password);
        til_et_name_sign_up = (TextInputLayout) rootView.findViewById(R.id.til_et_name_sign_up);
    }

    @Override
    public void bindEvents(View rootView) {

        // The hint and all labels are set from AppController.getKeyFromValue keys, replacing
        // whatever text the layout declares.
        til_et_name_sign_up.setHint(AppController.getInstance().getKeyFromValue("k_email_address"));
        tv_forgot_your_password.setText(AppController.getInstance().getKeyFromValue("k_forgot_password"));
        tv_forgot_password_msg.setText(AppController.getInstance().getKeyFromValue("k_enter_your_email_and_you_will_get_instrusctions"));
        btn_user_reset_password.setText(AppController.getInstance().getKeyFromValue("k_reset"));
        tv_need_help.setText(AppController.getInstance().getKeyFromValue("k_need_help"));

        iv_close_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeButtonClick();
            }
        });

        tv_need_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpButtonClick();
            }
        });

        btn_user_reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One dialog instance serves every message for this click, including the ones
                // shown later from the asynchronous callback.
                final WarningDialog warningDialog = new WarningDialog();
                // The blank check runs first, so an empty field gets the required-fields warning
                // rather than the invalid-email one.
                if (!checkAllRequiredShippingParam()) {

                    warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_select_all_require_fields"));

                } else {

                    if (!DataHelper.isValidEmail(et_user_forgot_password_email.getText().toString().trim())) {
                        warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_invalid_email_address"));
                    } else {
                        String email = et_user_forgot_password_email.getText().toString().trim();


                        ForgotPasswordService.getForgotPasswordService(mContext, email, new APICallback() {
                            @Override
                            public void onResponse(JSONObject response, String message) {
                            }

                            @Override
                            public void onResponse(JSONArray response, String message) {
                                try {
                                    // message + "" turns a null message into the text "null"
                                    // rather than passing null to the dialog. After the dialog is
                                    // shown, the activity's back handling leaves this screen. Any
                                    // exception is only printed.
                                    warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), message + "");
                                    ((MainActivity) mContext).onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                // Failure messages are shown with the same null-to-"null"
                                // conversion, and the user stays on the form.
                                warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), message + "");
                            }
                        });
                    }
                }


            }
        });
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


    /**
     * Returns true only when the trimmed email is non-empty. For example, "   " trims to "" and
     * yields false, which makes the reset click show the required-fields warning.
     */
    public boolean checkAllRequiredShippingParam() {
        boolean value;
        if (!et_user_forgot_password_email.getText().toString().trim().equals("")) {

            value = true;
        } else {
            value = false;
        }

        return value;
    }

}
