/*
 * Runs the account sign-up screen inside the login activity. onCreateView inflates the form and
 * passes it to the base class's initializeFragment. initializeComponents looks up the fields, and
 * bindEvents fills in texts by key, wires the gender, submit and show-password controls, then
 * calls the base bindEvents; bindEvents reads view fields that initializeComponents assigns, so it
 * must run after it. Submit checks the form, sends it through RegisterService, and on a good
 * response stores the returned user in the session, picks a theme from the user's gender and opens
 * MainActivity, finishing the host activity.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.helper.DataHelper;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.UserData;
import com.pellemex.android.services.RegisterService;
import com.pellemex.android.style.StyleConfigApplication;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUpFragment extends BaseFragment {

    private View rootView;
    TextInputLayout til_first_name_sign_up,til_last_name_sign_up,til_email_address_sign_up,til_password_sign_up,til_conform_password_sign_up;
    EditText et_first_name,et_last_nameSignUp,et_conform_passwordSignUp,et_guest_email,et_passwordSignUp;
    Button btn_user_register;
    TextView tv_create_your_account, tv_gender;
    RadioGroup radioGroupGender;
    RadioButton rb_Male, rb_Female;


    Context mContext;
    boolean isPasswordDontMatch;

    String selectedTitle = "";
    /**
     * Attaches an empty argument bundle, so getArguments() is non-null but has no isFromMyCart
     * entry, and the success path reads that flag as false unless a caller adds it.
     */
    public static SignUpFragment newInstance(String param1, String param2) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gender code sent on registration: 1 when the male button is checked, and 2 in every other
     * case, including when no button is checked at submit time.
     */
    int gender_type = 1;
    ImageView iv_viewConform_password_sign_up, iv_viewPasswordSignUp;
    /**
     * Each flag is true while its field is masked. A tap on the matching eye icon reveals the
     * field when the flag is true and masks it when false, flipping the flag each time.
     */
    boolean isVisibleConfPassword = true, isVisiblePassword = true;;
    /**
     * Set to true once a registration response has been written into the session.
     */
    boolean isSuccefullLogin =false;
    public SignUpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation throws InflateException, the exception is swallowed and rootView keeps its
        // previous value (null on first creation), which is then returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_signup, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    //Initialize Components
    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        super.initializeComponents(view, savedInstanceState);

        // mContext is kept for the registration call. The casts that follow require the host to be
        // LoginActivity; any other host throws ClassCastException here.
        mContext = getActivity();
        ((LoginActivity) getActivity()).setToolbarHide(false);
        ((LoginActivity) getActivity()).setVisibleBackArrow(true);
        ((LoginActivity) getActivity()).setStatusBarColor(false);

        // Every widget used later by bindEvents and checkAllRequiredShippingParam is bound here.
        // If an id is missing from fragment_signup, findViewById returns null and the later calls
        // on that field throw NullPointerException.
        til_first_name_sign_up =  (TextInputLayout) view.findViewById(R.id.til_first_name_sign_up);
        til_last_name_sign_up =  (TextInputLayout) view.findViewById(R.id.til_last_name_sign_up);
        til_email_address_sign_up =  (TextInputLayout) view.findViewById(R.id.til_email_address_sign_up);
        til_password_sign_up =  (TextInputLayout) view.findViewById(R.id.til_password_sign_up);
        til_conform_password_sign_up =  (TextInputLayout) view.findViewById(R.id.til_conform_password_sign_up);

        et_first_name =  (EditText) view.findViewById(R.id.et_first_nameSignUp);
        et_last_nameSignUp =  (EditText) view.findViewById(R.id.et_last_nameSignUp);
        et_conform_passwordSignUp =  (EditText) view.findViewById(R.id.et_conform_passwordSignUp);
        et_guest_email =  (EditText) view.findViewById(R.id.et_guest_emailSignUp);
        et_passwordSignUp =  (EditText) view.findViewById(R.id.et_passwordSignUp);
        iv_viewPasswordSignUp = (ImageView) view.findViewById(R.id.iv_viewPasswordSignUp);
        iv_viewConform_password_sign_up = (ImageView) view.findViewById(R.id.iv_viewConform_password_sign_up);
        radioGroupGender =  (RadioGroup) view.findViewById(R.id.radioGroupGender);
        rb_Male =  (RadioButton) view.findViewById(R.id.rb_Male);
        rb_Female =  (RadioButton) view.findViewById(R.id.rb_Female);
        btn_user_register =  (Button) view.findViewById(R.id.btn_user_register);
        tv_create_your_account = (TextView) view.findViewById(R.id.tv_create_your_account);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);


    }

    //Bind Events
    @Override
    public void bindEvents(View view) {

        // Screen tracking is reported only when the global tag-manager switch is on.
        if (Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.Signup, ScreenClass.Profile);
        }

        // Hints, labels and button text are looked up from the app controller by string key, not
        // taken from the layout.
        til_first_name_sign_up.setHint(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_require_first_name"));
        til_last_name_sign_up.setHint(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_require_last_name"));
        til_email_address_sign_up.setHint(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_require_email_address"));
        til_password_sign_up.setHint(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_require_password"));
        til_conform_password_sign_up.setHint(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_require_confirm_password"));
        tv_create_your_account.setText(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_create_your_account"));
        tv_gender.setText(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_gender"));
        rb_Male.setText(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_male"));
        rb_Female.setText(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_female"));
        btn_user_register.setText(com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_submit"));

        // The header background follows the active theme: one colour for the "for him" theme and
        // another for every other case.
        if(com.pellemex.android.app.AppController.getInstance().isThemeForHim()) {
            tv_create_your_account.setBackgroundColor(getResources().getColor(R.color.back_color_create_account));
        } else {
            tv_create_your_account.setBackgroundColor(getResources().getColor(R.color.home_color_for_her));
        }

        // For the KSA store the male option is hidden and female is preselected. This runs before
        // the change listener below is attached, so gender_type is not updated here. Submit
        // recomputes it from the checked button anyway.
        if(com.pellemex.android.app.AppController.getInstance().isStoreKSA()) {
            rb_Male.setVisibility(View.GONE);
            rb_Female.setChecked(true);
        }



        // Keeps gender_type in step with the selection: only the male id gives 1, and any other id
        // gives 2.
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if( checkedId == R.id.rb_Male) {
                    gender_type = 1;
                } else {
                    gender_type = 2;
                }

            }
        });
        // Validation stops at the first failing check, in this order: required fields, email
        // format, then password match. The request is sent only when all three pass.
        btn_user_register.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // One dialog instance serves the validation warnings and also the later onFailure
                // callback.
                final WarningDialog warningDialog = new WarningDialog();
                if (!(checkAllRequiredShippingParam() ) ) {
                    warningDialog.showDialog(getActivity(), com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_warning"), com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_please_select_all_require_fields"));

                } else if (!DataHelper.isValidEmail(et_guest_email.getText().toString().trim())){

                    warningDialog.showDialog(getActivity(),com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_warning"), com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_invalid_email_address"));

                } else if (!et_conform_passwordSignUp.getText().toString().trim().equals(et_passwordSignUp.getText().toString().trim())){

                    warningDialog.showDialog(getActivity(),com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_warning"), com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_password_does_not_match"));

                } else {

                    // The user name is first and last name joined by one space, so "A" and "B"
                    // give "A B". The password sent is the trimmed confirmation, which by now
                    // equals the trimmed password. For example, "abc " and "abc" pass the match
                    // check and "abc" is sent.
                    String prefix = selectedTitle;
                    String email = et_guest_email.getText().toString().trim();
                    String user_name = et_first_name.getText().toString().trim() + " " + et_last_nameSignUp.getText().toString().trim();
                    String last_name =et_last_nameSignUp.getText().toString().trim();
                    String first_name = et_first_name.getText().toString().trim();
                    String password = et_conform_passwordSignUp.getText().toString().trim();
                    // The checked button is read again here instead of relying on the listener.
                    // With nothing checked, getCheckedRadioButtonId() returns -1, so the code
                    // falls through to 2.
                    if(radioGroupGender.getCheckedRadioButtonId() == rb_Male.getId()) {
                        gender_type = 1;
                    } else {
                        gender_type = 2;
                    }


                    // Only the array form of onResponse and onFailure act on the result; the
                    // JSONObject form of onResponse does nothing.
                    RegisterService.getRegisterService(mContext, prefix, email, password, true, gender_type, first_name, last_name, user_name, new APICallback() {
                        @Override
                        public void onResponse(JSONArray array, String message) {
                            try {
                                // Gson maps the array into UserData objects and only the first is
                                // used. An empty array throws ArrayIndexOutOfBoundsException, and
                                // a non-numeric login type makes parseInt throw. Both happen after
                                // clearData and land in the catch below, leaving the session
                                // cleared but not recreated and the screen unchanged.
                                UserData[] mobileLoginData = new Gson().fromJson(array.toString(), UserData[].class);

                                // The previous session is wiped before the new login is written,
                                // so no field of an earlier user survives.
                                userSessionManager.clearData();
                                userSessionManager.clearData();
                                userSessionManager.createLoginSession(mobileLoginData[0].getUser_id(),mobileLoginData[0].getUser_email(), mobileLoginData[0].getUser_name(), mobileLoginData[0].getUser_prefix(),
                                        mobileLoginData[0].getFirst_name(), mobileLoginData[0].getLast_name(), (Integer.parseInt(mobileLoginData[0].getLogin_type())),  mobileLoginData[0].getCart_qty(), mobileLoginData[0].getGender());

                                sessionManager.setVersion("-1");

                                Log.e("jordan", "" + mobileLoginData[0].getGender());

                                // Gender 1 from the server selects the "his" theme; any other
                                // value turns it off.
                                if(mobileLoginData[0].getGender() == 1) {
                                    sessionManager.setThemeForHis(true);
                                } else {
                                    sessionManager.setThemeForHis(false);
                                }

                                isSuccefullLogin = true;

                                if (Globals.isGTMEnable) {
                                    googleTagManager.trackGTMSignUp();
                                }

                                // Only an explicit isFromMyCart of true is forwarded to
                                // MainActivity. Missing arguments or a false flag start it with no
                                // extra. In every branch the host activity is finished, so Back
                                // does not return to sign-up.
                                if(getArguments() != null) {
                                    if(getArguments().getBoolean("isFromMyCart", false)) {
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
                        public void onFailure(String message) {
                            // message+"" turns a null message into the text "null" before it
                            // reaches the dialog.
                            warningDialog.showDialog(getActivity(), com.pellemex.android.app.AppController.getInstance().getKeyFromValue("k_warning"), message+"");
                        }

                        @Override
                        public void onResponse(JSONObject object, String message) {

                        }
                    });
                }
            }

        });


        // Both eye icons start gray with MULTIPLY, matching the masked state the flags start in.
        iv_viewPasswordSignUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_black));
        iv_viewPasswordSignUp.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
        iv_viewConform_password_sign_up.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_black));
        iv_viewConform_password_sign_up.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);

        iv_viewPasswordSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reveal: the field switches to a plain text input type, the icon is tinted with
                // the style key colour, and the light font is loaded from assets. The font is
                // created again on every reveal.
                if(isVisiblePassword ){
                    iv_viewPasswordSignUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_black));
                    iv_viewPasswordSignUp.setColorFilter(StyleConfigApplication.getKey_color());
                    et_passwordSignUp.setInputType(InputType.TYPE_CLASS_TEXT);
                    isVisiblePassword = false;

                    Typeface myFont = Typeface.createFromAsset(getContext().getAssets(),"fonts/"+getResources().getString(R.string.HelveticaNeueLight));
                    et_passwordSignUp.setTypeface(myFont);

                } else {
                    // Mask: restores the password variation and the gray tint. The drawable and
                    // the font set on reveal are left as they are.
                    iv_viewPasswordSignUp.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
                    et_passwordSignUp.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isVisiblePassword = true;

                }
            }
        });
        iv_viewConform_password_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same reveal and mask toggle as the password field, driven by
                // isVisibleConfPassword.
                if(isVisibleConfPassword ){
                    iv_viewConform_password_sign_up.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_black));
                    iv_viewConform_password_sign_up.setColorFilter(StyleConfigApplication.getKey_color());
                    et_conform_passwordSignUp.setInputType(InputType.TYPE_CLASS_TEXT);
                    isVisibleConfPassword = false;

                    Typeface myFont = Typeface.createFromAsset(getContext().getAssets(),"fonts/"+getResources().getString(R.string.HelveticaNeueLight));
                    et_conform_passwordSignUp.setTypeface(myFont);

                } else {
                    iv_viewConform_password_sign_up.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
                    et_conform_passwordSignUp.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isVisibleConfPassword = true;

                }
            }
        });


        // The base bindEvents runs only after every listener above is attached.
        super.bindEvents(view);
    }





    /**
     * Returns false when any of the five trimmed fields is empty, and true otherwise.
     * Whitespace-only input counts as empty. The grouped all-empty clause is one case of that
     * rule. For example, a form complete except for a blank last name still returns false.
     */
    public boolean checkAllRequiredShippingParam() {
        if ((et_first_name.getText().toString().trim().equals("") && et_guest_email.getText().toString().trim().equals("")
                && et_passwordSignUp.getText().toString().trim().equals("") && et_conform_passwordSignUp.getText().toString().trim().equals("") )
                || et_first_name.getText().toString().trim().equals("") ||
                et_last_nameSignUp.getText().toString().trim().equals("") || et_guest_email.getText().toString().trim().equals("") ||
                et_passwordSignUp.getText().toString().trim().equals("") || et_conform_passwordSignUp.getText().toString().trim().equals(""))
            return false;
        else
            return true;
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
