/*
 * Shows a cancelable dialog that asks for an email and requests a password reset through
 * ForgotPasswordService. showDialog builds the view, labels it from AppController's localized
 * keys, reports the screen to tag manager when that is enabled, colors the button by theme and
 * shows the dialog. The reset button validates the field before any network call. The widget
 * fields are set by showDialog and read by checkAllRequiredShippingParam, so that check can run
 * only after showDialog.
 */
package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.helper.DataHelper;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.services.ForgotPasswordService;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotPasswordDialog {
    EditText et_user_forgot_password_email;
    TextInputLayout til_et_name_sign_up;
    ImageView iv_close;
    Button btn_user_reset_password;
    TextView tv_forgot_password_msg , tv_forgot_your_password;

    public void showDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_forgot_password);

        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        et_user_forgot_password_email = (EditText) dialog.findViewById(R.id.et_user_forgot_password_email);
        tv_forgot_password_msg = (TextView) dialog.findViewById(R.id.tv_forgot_password_msg);
        tv_forgot_your_password = (TextView) dialog.findViewById(R.id.tv_forgot_your_password);
        btn_user_reset_password = (Button) dialog.findViewById(R.id.btn_user_reset_password);
        til_et_name_sign_up = (TextInputLayout) dialog.findViewById(R.id.til_et_name_sign_up);

        til_et_name_sign_up.setHint(AppController.getInstance().getKeyFromValue("k_email_address"));

        tv_forgot_your_password.setText(AppController.getInstance().getKeyFromValue("k_forgot_password"));
        tv_forgot_password_msg.setText(AppController.getInstance().getKeyFromValue("k_enter_your_email_and_you_will_get_instrusctions"));
        btn_user_reset_password.setText(AppController.getInstance().getKeyFromValue("k_reset"));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (Globals.isGTMEnable) {
            GoogleTagManager googleTagManager = new GoogleTagManager();
            googleTagManager.Config(activity);
            googleTagManager.setScreenName(ScreenName.ForgotPassword, ScreenClass.Profile);
        }
        // The theme is decided by isThemeForHim here; true selects button_color, false selects
        // button_color_her.
        if (AppController.getInstance().isThemeForHim()) {
            btn_user_reset_password.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color));
        } else {
            btn_user_reset_password.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color_her));
        }
        btn_user_reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WarningDialog warningDialog = new WarningDialog();
                // Checks run in order: a non-blank email, then its format. Either failure shows a
                // localized warning, and nothing is sent.
                if (checkAllRequiredShippingParam()) {
                    if (DataHelper.isValidEmail(et_user_forgot_password_email.getText().toString().trim())) {
                        // The email is read again and trimmed, so surrounding spaces never reach
                        // the service.
                        String strEmail = et_user_forgot_password_email.getText().toString().trim();
                        ForgotPasswordService.getForgotPasswordService(activity, strEmail, new APICallback() {
                            @Override
                            public void onResponse(JSONArray response, String response_) {
                                try {
                                    warningDialog.showDialog(activity, AppController.getInstance().getKeyFromValue("k_warning"), "" + response_);
                                    ((MainActivity)activity).onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onResponse(JSONObject response_, String response) {

                            }

                            // On failure, the service's message text is shown in a warning, and
                            // the dialog stays open so the user can retry.
                            @Override
                            public void onFailure(String response_) {
                                warningDialog.showDialog(activity, AppController.getInstance().getKeyFromValue("k_warning"), "" + response_);
                            }

                        });
                    } else {
                        warningDialog.showDialog(activity, AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_invalid_email_address"));
                    }

                } else {
                    warningDialog.showDialog(activity, AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_select_all_require_fields"));
                }
            }
        });
        dialog.show();
    }


    /**
     * Returns false only when the email field is empty or all whitespace; the email format is
     * checked separately in the click handler.
     */
    public boolean checkAllRequiredShippingParam() {
        if (et_user_forgot_password_email.getText().toString().trim().equals("")) {
            return false;
        }
        return true;
    }

}
