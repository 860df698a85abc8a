/*
 * Shows a modal form for editing the user's first name, last name, email, optional new password
 * and newsletter choice, prefilled from an AccountInfo. showDialog builds the layout, labels the
 * fields with localized text from AppController, attaches the listeners and shows the dialog. The
 * widgets, the dialog and the subscribe flag are kept in fields so that the listeners,
 * UpdateUserInfo and checkAllRequiredShippingParam can read them later. On submit, the
 * required-field check and the email check run first. Only when both pass does UpdateUserInfo send
 * the data through UpdateUserProfileService, and an array reply goes to the caller's callback
 * before the dialog closes.
 */
package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.helper.DataHelper;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.JSONArrayResponseCallBack;
import com.pellemex.android.model.AccountInfo;
import com.pellemex.android.services.UpdateUserProfileService;
import com.pellemex.android.style.StyleConfigApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountInformationDialog {
    private EditText et_user_email, et_username, et_lastname, et_password;
    private TextInputLayout til_et_username, til_et_lastname, til_et_password, til_et_name_sign_up;
    private Button btn_submit;
    private ImageView iv_close, iv_viewPasswordSignUp;
    private Dialog dialog;
    /**
     * subscribe holds the newsletter choice sent on submit; it is set from the account info when
     * the dialog opens and from the checkbox listener afterwards. isVisiblePassword starts false
     * and flips on each tap of the eye icon.
     */
    private boolean subscribe = false, isVisiblePassword = false;
    private Activity activity;
    private ViewGroup root;
    private TextView tv_forgot_your_password;
    private UpdateUserProfileService updateUserProfileService;
    private CheckBox cb_subscribe_to_newsletter;

    /**
     * When mUserAccountInfo is null the dialog is built and labelled but no listeners are attached
     * and it is never shown. jsonArrayResponseCallBack receives only the JSON array reply of an
     * update.
     */
    public void showDialog( final Activity activity, AccountInfo mUserAccountInfo, final JSONArrayResponseCallBack jsonArrayResponseCallBack) {
        this.activity = activity;

        dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_account_information);
        root = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        et_username = (EditText) dialog.findViewById(R.id.et_username);
        et_lastname = (EditText) dialog.findViewById(R.id.et_lastname);
        et_password = (EditText) dialog.findViewById(R.id.et_password);
        til_et_username = (TextInputLayout) dialog.findViewById(R.id.til_et_username);
        til_et_lastname = (TextInputLayout) dialog.findViewById(R.id.til_et_lastname);
        til_et_password = (TextInputLayout) dialog.findViewById(R.id.til_et_password);
        til_et_name_sign_up = (TextInputLayout) dialog.findViewById(R.id.til_et_name_sign_up);
        et_user_email = (EditText) dialog.findViewById(R.id.et_user_email);
        cb_subscribe_to_newsletter = (CheckBox) dialog.findViewById(R.id.cb_subscribe_to_newsletter);
        tv_forgot_your_password = (TextView) dialog.findViewById(R.id.tv_forgot_your_password);
        iv_viewPasswordSignUp = (ImageView) dialog.findViewById(R.id.iv_viewPasswordSignUp);

        // Every visible label and hint comes from AppController's key lookup; the two leading
        // spaces pad the checkbox label away from its box.
        tv_forgot_your_password.setText(AppController.getInstance().getKeyFromValue("k_account_info"));
        btn_submit.setText(AppController.getInstance().getKeyFromValue("k_submit"));
        cb_subscribe_to_newsletter.setText("  " + AppController.getInstance().getKeyFromValue("k_subscribe"));
        til_et_username.setHint(AppController.getInstance().getKeyFromValue("k_first_name"));
        til_et_lastname.setHint(AppController.getInstance().getKeyFromValue("k_last_name"));
        til_et_password.setHint(AppController.getInstance().getKeyFromValue("k_password"));
        til_et_name_sign_up.setHint(AppController.getInstance().getKeyFromValue("k_email_address"));

        // Screen tracking happens only when the global flag is on, and a new GoogleTagManager is
        // configured for this activity on each call.
        if (Globals.isGTMEnable) {
            GoogleTagManager googleTagManager = new GoogleTagManager();
            googleTagManager.Config(activity);
            googleTagManager.setScreenName(ScreenName.AccountInfo, ScreenClass.Profile);
        }
        // The dialog is only set up and shown when account info is available
        if (mUserAccountInfo != null) {
            et_user_email.setText(mUserAccountInfo.getEmail());
            et_user_email.setSelection(et_user_email.getText().length());
            // Last name is filled only when a first name is also present. With a first name alone,
            // only that field is filled; with no first name, both stay empty. The cursor is placed
            // after the first name.
            if ((mUserAccountInfo.getFirstName() != null) && (mUserAccountInfo.getLastName() != null)) {
                et_username.setText(mUserAccountInfo.getFirstName());
                et_lastname.setText("" + mUserAccountInfo.getLastName());
                et_username.setSelection(et_username.getText().length());
            } else if ((mUserAccountInfo.getFirstName() != null)) {
                et_username.setText(mUserAccountInfo.getFirstName());
                et_username.setSelection(et_username.getText().length());
            }
            // The eye icon starts gray, and the password field keeps the input type given by the
            // layout until the first tap.
            iv_viewPasswordSignUp.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_eye_black));
            iv_viewPasswordSignUp.setColorFilter(activity.getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
            iv_viewPasswordSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps alternate between the two branches. The first tap, with
                    // isVisiblePassword false, takes the else branch, sets the masked password
                    // input type and turns the icon gray. The next tap sets plain text input,
                    // tints the icon with the configured key color and reapplies the light font
                    // from assets after the change of input type.
                    if (isVisiblePassword) {
                        iv_viewPasswordSignUp.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_eye_black));
                        iv_viewPasswordSignUp.setColorFilter(StyleConfigApplication.getKey_color());
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT);
                        isVisiblePassword = false;
                        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.getResources().getString(R.string.HelveticaNeueLight));
                        et_password.setTypeface(myTypeface);
                    } else {
                        iv_viewPasswordSignUp.setColorFilter(activity.getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        isVisiblePassword = true;
                    }
                }
            });
            // Redraws the box in the theme's color with the checked or unchecked drawable and
            // copies the state into subscribe, so submit sends what is on screen.
            cb_subscribe_to_newsletter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (AppController.getInstance().isThemeForLoginHimHer()) {
                            cb_subscribe_to_newsletter.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.checked));
                        } else {
                            cb_subscribe_to_newsletter.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.checked));
                        }
                        subscribe = true;
                    }else{
                        if (AppController.getInstance().isThemeForLoginHimHer()) {
                            cb_subscribe_to_newsletter.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.unchecked));
                        } else {
                            cb_subscribe_to_newsletter.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.unchecked));
                        }
                        subscribe = false;
                    }
                }
            });

            // Initial look: an unchecked box and a submit button in button_color when
            // isThemeForLoginHimHer is true, and in button_color_her otherwise.
            if (AppController.getInstance().isThemeForLoginHimHer()) {
                cb_subscribe_to_newsletter.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.unchecked));
                btn_submit.setBackgroundColor(activity.getResources().getColor(R.color.button_color));
            } else {
                cb_subscribe_to_newsletter.setButtonDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.unchecked));
                btn_submit.setBackgroundColor(activity.getResources().getColor(R.color.button_color_her));
            }
            // mUserAccountInfo is already non-null here, so the fields are filled once more and
            // the stored subscription is applied. The change listener is attached above, so
            // setChecked(true) fires it, which swaps in the checked drawable and sets subscribe.
            // setChecked(false) on an unchecked box fires nothing and leaves the unchecked
            // drawable set above.
            if (mUserAccountInfo != null) {
                et_user_email.setText(mUserAccountInfo.getEmail());
                et_user_email.setSelection(et_user_email.getText().length());
                if ((mUserAccountInfo.getFirstName() != null) && (mUserAccountInfo.getLastName() != null)) {
                    et_username.setText(mUserAccountInfo.getFirstName());
                    et_lastname.setText("" + mUserAccountInfo.getLastName());
                    et_username.setSelection(et_username.getText().length());
                } else if ((mUserAccountInfo.getFirstName() != null)) {
                    et_username.setText(mUserAccountInfo.getFirstName());
                    et_username.setSelection(et_username.getText().length());
                }
                Log.e("printLog","========getIsSubscribe============="+mUserAccountInfo.getIsSubscribe());
                cb_subscribe_to_newsletter.setChecked(mUserAccountInfo.getIsSubscribe());
                subscribe =  mUserAccountInfo.getIsSubscribe();
            }

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Checks run in order: first name, last name and email must all be non-blank, then the
            // email format is checked with DataHelper. The first failure shows a localized
            // WarningDialog and leaves this dialog open. The password is optional.
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WarningDialog warningDialog = new WarningDialog();
                    if (checkAllRequiredShippingParam()) {
                        if (DataHelper.isValidEmail(et_user_email.getText().toString().trim())) {
                            UpdateUserInfo(jsonArrayResponseCallBack);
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
    }


    /**
     * The full name is the first and last name joined by one space; for example, "A" and "B" give
     * "A B". isCheck is true only when the password has non-blank text, and the password is passed
     * untrimmed. Names and email are also sent untrimmed, although validation trimmed them.
     */
    private void UpdateUserInfo(final JSONArrayResponseCallBack jsonArrayResponseCallBack) {
        updateUserProfileService = new UpdateUserProfileService();
        boolean isCheck = !(et_password.getText().toString().trim().isEmpty());
        UpdateUserProfileService.getUpdateUserProfileService(activity, et_username.getText().toString() + " " + et_lastname.getText().toString(), et_username.getText().toString(), et_lastname.getText().toString(), et_user_email.getText().toString(), isCheck, et_password.getText().toString(), subscribe, new APICallback() {
            // An array reply is passed to the caller's callback first, and then the dialog closes.
            @Override
            public void onResponse(JSONArray jsonArray, String strResponse) {
                jsonArrayResponseCallBack.getResponse(jsonArray);
                dialog.dismiss();
            }

            // An object reply closes the dialog without notifying the caller.
            @Override
            public void onResponse(JSONObject jsonObject, String strResponse) {
                dialog.dismiss();
            }

            @Override
            public void onFailure(String strResponse) {

            }
        });
    }

    /**
     * Returns true only when first name, last name and email each still hold text after trimming;
     * both halves of the condition require the same thing. For example, a first name of "  " with
     * the other two fields filled gives false.
     */
    public boolean checkAllRequiredShippingParam() {
        if (!((et_username.getText().toString().trim().equals("")) || (et_lastname.getText().toString().trim().equals("")) || (et_user_email.getText().toString().trim().equals(""))) && ((!et_username.getText().toString().trim().equals("")) && (!et_lastname.getText().toString().trim().equals("")) && (!et_user_email.getText().toString().trim().equals("")))) {
            return true;
        } else {
            return false;
        }
    }

}
