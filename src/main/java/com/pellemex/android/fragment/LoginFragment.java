/*
 * Email and password sign-in screen hosted by LoginActivity. initializeComponents looks up the
 * views and sets up the host toolbar. bindEvents then fills in localized texts from AppController
 * and wires up the password visibility toggle, the forgot-password and create-account links, and
 * the sign-in button. Sign-in checks the two fields, calls SignInService, and on a JSON array
 * response replaces the stored user session with the first returned user before starting
 * MainActivity and finishing the host. The isFromMyCart argument goes to MainActivity as an extra
 * and is handed unchanged to SignUpFragment.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.ForgotPasswordDialog;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.helper.DataHelper;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.UserData;
import com.pellemex.android.services.SignInService;
import com.pellemex.android.style.StyleConfigApplication;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses userSessionManager, sessionManager and googleTagManager inherited from BaseFragment for
 * session storage and tag tracking; none of them is declared in this class.
 */
public class LoginFragment extends BaseFragment {

    TextView tv_guest_forgot_password, tv_welcome_message, tv_login_with_your_account, tv_create_an_account;
    Button btn_user_sign_in;
    ImageView iv_viewPasswordSignUp;
    EditText et_guest_email, et_guest_password;
    Context mContext;
    TextInputLayout til_email_address_login, til_password_login;

    private View rootView;
    /**
     * Set to true once a sign-in response has been written into the user session.
     */
    boolean isSuccessFullLogin = false;

    /**
     * Drives the eye icon toggle. While true, the next tap shows the password as plain text and
     * sets this to false; while false, the next tap masks it again. Starting at true means the
     * first tap reveals the password.
     */
    boolean isVisiblePassword = true;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; inputs
     * such as isFromMyCart arrive through setArguments instead.
     */
    public LoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An InflateException is swallowed, and rootView keeps its previous value, which is null
        // on first creation, so the method may return null.
        try {
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View v, Bundle savedInstanceState) {
        super.initializeComponents(v, savedInstanceState);
        // The casts below need the host activity to be LoginActivity; any other host throws
        // ClassCastException. This screen passes false to setToolbarHide and false to
        // setStatusBarColor, the opposite of LoginTypeFragment, and also turns the back arrow on.
        mContext = getActivity();
        ((LoginActivity) getActivity()).setToolbarHide(false);

        ((LoginActivity) getActivity()).setVisibleBackArrow(true);

        ((LoginActivity) getActivity()).setStatusBarColor(false);

        et_guest_email = v.findViewById(R.id.et_guest_email);
        et_guest_password = v.findViewById(R.id.et_guest_password);
        til_email_address_login = v.findViewById(R.id.til_email_address_login);
        til_password_login = v.findViewById(R.id.til_password_login);
        // The sign-in control has the layout id tv_user_sign_in but is held as a Button.
        btn_user_sign_in = v.findViewById(R.id.tv_user_sign_in);
        tv_guest_forgot_password = v.findViewById(R.id.tv_guest_forgot_password);
        tv_welcome_message = v.findViewById(R.id.tv_welcome_message);
        tv_login_with_your_account = v.findViewById(R.id.tv_login_with_your_account);
        tv_create_an_account = v.findViewById(R.id.tv_create_an_account);

        iv_viewPasswordSignUp = v.findViewById(R.id.iv_viewPasswordSignUp);
    }

    @Override
    public void bindEvents(View v) {
        // bindEvents reads the views found in initializeComponents, so it must run after that
        // method or these fields are null.
        if (Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.Login, ScreenClass.Profile);
        }

        btn_user_sign_in.setText(AppController.getInstance().getKeyFromValue("k_sign_in"));
        til_email_address_login.setHint(AppController.getInstance().getKeyFromValue("k_email"));
        til_password_login.setHint(AppController.getInstance().getKeyFromValue("k_password"));
        tv_welcome_message.setText(AppController.getInstance().getKeyFromValue("k_welcome_back") + "\n" + AppController.getInstance().getKeyFromValue("k_have_a_great_shopping"));
        tv_login_with_your_account.setText(AppController.getInstance().getKeyFromValue("k_login_with_your_account"));


        // The underline span runs from 0 to the length of the same localized key, fetched a second
        // time; for a 15-character text it covers 0 to 15. Both lookups must return the same
        // string for the range to fit.
        SpannableString string = new SpannableString(AppController.getInstance().getKeyFromValue("k_forgot_password"));
        string.setSpan(new UnderlineSpan(), 0, AppController.getInstance().getKeyFromValue("k_forgot_password").length(), 0);
        tv_guest_forgot_password.setText(string);

        // Starting look is the black eye drawable with a gray MULTIPLY tint, the same tint the
        // toggle puts back when it masks the password.
        iv_viewPasswordSignUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_black));
        iv_viewPasswordSignUp.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);

        iv_viewPasswordSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVisiblePassword) {
                    iv_viewPasswordSignUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_black));
                    // Revealing switches the tint to the configured key color and drops the
                    // password variation from the input type, so the characters become readable.
                    iv_viewPasswordSignUp.setColorFilter(StyleConfigApplication.getKey_color());
                    et_guest_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    isVisiblePassword = false;

                    // The light Helvetica font from assets/fonts is applied again after the input
                    // type change, because setInputType can change the field's typeface.
                    // createFromAsset throws if the file named by the string resource is missing.
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getResources().getString(R.string.HelveticaNeueLight));
                    et_guest_password.setTypeface(typeface);
                } else {
                    // Masking puts back the gray tint and the password input type; the drawable
                    // and typeface are left as they are.
                    iv_viewPasswordSignUp.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
                    et_guest_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isVisiblePassword = true;
                }
            }
        });


        tv_create_an_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In gotoLoginTypeFragment, 1 opens SignUpFragment and 0 shows the forgot-password
                // dialog.
                gotoLoginTypeFragment(1);
            }
        });

        tv_guest_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLoginTypeFragment(0);
            }
        });

        btn_user_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single dialog instance serves both the validation warnings below and the
                // onFailure message of the request.
                final WarningDialog dialog = new WarningDialog();
                // Checks run in order: first both fields must be non-empty, then the email format
                // must pass DataHelper. The request is sent only when both pass. Values are
                // trimmed, so a password of only spaces counts as empty and is sent without
                // surrounding spaces.
                if (!checkAllRequiredShippingParam()) {
                    dialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_select_all_require_fields"));
                } else if (!DataHelper.isValidEmail(et_guest_email.getText().toString().trim())) {
                    dialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_invalid_email_address"));
                } else {
                    String email = et_guest_email.getText().toString().trim();
                    String password = et_guest_password.getText().toString().trim();

                    SignInService.getSignInService(mContext, email, password, new APICallback() {
                        @Override
                        public void onResponse(JSONArray jsonArray, String message) {
                            Log.e("getSignInService", jsonArray.toString());
                            try {
                                // Gson maps the array onto UserData objects and only the first
                                // element is used. An empty array, or a login type that is not an
                                // integer, throws in the lines below; the catch only prints the
                                // trace, so the user stays on this screen without a message.
                                UserData[] userData = new Gson().fromJson(jsonArray.toString(), UserData[].class);

                                // The current session is cleared before the new one is created
                                // from the first user's fields.
                                userSessionManager.clearData();

                                userSessionManager.createLoginSession(userData[0].getUser_id(),
                                        userData[0].getUser_email(),
                                        userData[0].getUser_name(),
                                        userData[0].getUser_prefix(),
                                        userData[0].getFirst_name(),
                                        userData[0].getLast_name(),
                                        Integer.parseInt(userData[0].getLogin_type()),
                                        userData[0].getCart_qty(),
                                        userData[0].getGender());

                                sessionManager.setVersion("-1");

                                Log.e("dev_user", "" + userData[0].getGender());
                                // Gender 1 turns on the his theme; any other value, such as 2,
                                // turns it off.
                                if (userData[0].getGender() == 1)
                                    sessionManager.setThemeForHis(true);
                                else
                                    sessionManager.setThemeForHis(false);

                                isSuccessFullLogin = true;


                                if (Globals.isGTMEnable) {
                                    googleTagManager.trackGTMSignIn();
                                }

                                // All three branches start MainActivity and finish the host
                                // activity. The isFromMyCart extra is added only when the argument
                                // is present and true.
                                if (getArguments() != null) {
                                    if (getArguments().getBoolean("isFromMyCart", false)) {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        intent.putExtra("isFromMyCart", true);
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject, String message) {

                        }

                        @Override
                        public void onFailure(String response) {
                            Log.e("message", "message "+response);
                            // The server text is shown as given under the localized warning title;
                            // joining with an empty string turns a null response into the text
                            // "null".
                            dialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), "" + response);
                        }

                    });
                }


            }
        });
        super.bindEvents(v);
    }

    private boolean checkAllRequiredShippingParam() {
        if (!et_guest_email.getText().toString().trim().equals("") || !et_guest_password.getText().toString().trim().equals("")) {
            if (!et_guest_email.getText().toString().trim().equals("") && !et_guest_password.getText().toString().trim().equals("")) {
                return true;
            }
            return false;
        }
        return false;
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
     * i == 0 shows ForgotPasswordDialog and leaves fragment null, so no transaction is committed.
     * Any other value replaces container_body with a SignUpFragment that receives this fragment's
     * own arguments, so isFromMyCart carries over. The swap goes on the back stack under the tag
     * SignUpFragment, so back returns here.
     */
    public void gotoLoginTypeFragment(int i) {
        String TAG = "";
        Fragment fragment = null;
        if (i == 0) {
            ForgotPasswordDialog dialog = new ForgotPasswordDialog();
            dialog.showDialog(getActivity());


        } else {
            String TAG1 = getString(R.string.title_signup);
            TAG = "SignUpFragment";
            fragment = new SignUpFragment();
            fragment.setArguments(getArguments());
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (fragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(R.id.container_body, fragment, TAG);
            transaction.addToBackStack(TAG);
            transaction.commit();
        }

    }

}
