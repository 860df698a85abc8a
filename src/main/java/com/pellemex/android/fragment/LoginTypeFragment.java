/*
 * Landing screen of the login flow, offering sign-up, email log-in and Facebook log-in.
 * initializeComponents finds the views and prepares the Facebook LoginButton with its
 * CallbackManager. bindEvents picks the themed background and logo, sets localized labels and
 * wires up the clicks. The visible Facebook controls pass their taps to the LoginButton. Its
 * result comes back through onActivityResult into the CallbackManager and then to the registered
 * callback, which reads the profile with a Graph request and hands it to socialMediaLogin. A
 * successful server response replaces the stored session and starts MainActivity, carrying
 * isFromMyCart when the arguments set it.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.pellemex.android.Globals;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.eventtracking.EventTracker;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.UserData;
import com.pellemex.android.services.SocialMediaLoginService;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTypeFragment extends BaseFragment {

    LinearLayout ll_login_type_bg, ll_login_signup, ll_facebook, ll_overlay_color;
    Button btnSignUpLogin, btnLogin, btnFacebookLogin;
    Context mContext;
    ImageView iv_logo_for_him, iv_back;

    /**
     * Created in initializeComponents, registered in bindEvents and fed in onActivityResult.
     * Without that forwarding, the Facebook callback registered below is not called.
     */
    CallbackManager callbackManager;
    /**
     * Facebook SDK button that actually starts the login; btnFacebookLogin and ll_facebook trigger
     * it with performClick.
     */
    LoginButton loginButton;

    private View rootView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * isFromMyCart flag comes through setArguments.
     */
    public LoginTypeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_login_type, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View v, Bundle savedInstanceState) {
        super.initializeComponents(v, savedInstanceState);
        // The casts need LoginActivity as host or they throw ClassCastException. The toolbar and
        // status bar flags are the opposite of those set by LoginFragment.
        mContext = getActivity();
        ((LoginActivity) getActivity()).setToolbarHide(true);

        ((LoginActivity) getActivity()).setStatusBarColor(true);

        ll_login_type_bg = v.findViewById(R.id.ll_login_type_bg);
        ll_login_signup = v.findViewById(R.id.ll_login_signup);
        ll_facebook = v.findViewById(R.id.ll_facebook);
        ll_overlay_color = v.findViewById(R.id.ll_overlay_color);
        btnSignUpLogin = v.findViewById(R.id.btnSignUpLogin);
        btnLogin = v.findViewById(R.id.btnLogin);
        btnFacebookLogin = v.findViewById(R.id.btnFacebookLogin);
        iv_logo_for_him = v.findViewById(R.id.iv_logo_for_him);
        iv_back = v.findViewById(R.id.iv_back);


        // The button asks for email and public_profile read permissions. setFragment(this) sends
        // the login result to this fragment's onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        loginButton = v.findViewById(R.id.login_button);
        loginButton.setReadPermissions("email", "public_profile");
        loginButton.setFragment(this);
    }

    @Override
    public void bindEvents(View v) {
        btnSignUpLogin.setBackground(getResources().getDrawable(R.drawable.login_button_bg));
        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_button_bg));

        // The KSA store always gets the her background and logo; other stores choose by
        // isThemeForHim. The Facebook background is the same in all three branches, and only the
        // page background and logo change.
        if (AppController.getInstance().isStoreKSA()){
            ll_facebook.setBackground(AppController.getInstance().setDrawableColor(R.color.facebook, R.drawable.button_background));
            ll_login_type_bg.setBackground(getResources().getDrawable(R.drawable.img_her_firstpage));
            iv_logo_for_him.setBackground(getResources().getDrawable(R.drawable.logo_for_her));
        }else {
            if (AppController.getInstance().isThemeForHim()) {
                ll_facebook.setBackground(AppController.getInstance().setDrawableColor(R.color.facebook, R.drawable.button_background));
                ll_login_type_bg.setBackground(getResources().getDrawable(R.drawable.bg_firstpage_him));
                iv_logo_for_him.setBackground(getResources().getDrawable(R.drawable.logo_for_him));
            } else {
                ll_facebook.setBackground(AppController.getInstance().setDrawableColor(R.color.facebook, R.drawable.button_background));
                ll_login_type_bg.setBackground(getResources().getDrawable(R.drawable.img_her_firstpage));
                iv_logo_for_him.setBackground(getResources().getDrawable(R.drawable.logo_for_her));
            }
        }

        btnSignUpLogin.setText(AppController.getInstance().getKeyFromValue("k_sign_up"));
        btnLogin.setText(AppController.getInstance().getKeyFromValue("k_log_in"));
        btnFacebookLogin.setText(AppController.getInstance().getKeyFromValue("k_login_with_facebook"));


        // Here code 0 opens SignUpFragment and 1 opens LoginFragment, the reverse of
        // LoginFragment's own mapping, where 1 means sign-up.
        btnSignUpLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLoginTypeFragment(0);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLoginTypeFragment(1);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result depends on the arguments. With isFromMyCart true, it starts
                // MainActivity with the extra but keeps this activity open. With arguments whose
                // flag is false or absent, nothing happens. With no arguments, it starts
                // MainActivity and finishes this activity.
                if (getArguments() != null) {
                    if (getArguments().getBoolean("isFromMyCart", false)) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("isFromMyCart", true);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        // Both custom Facebook controls only click the SDK button, so its login flow and the
        // callback registered below are reused.
        btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.performClick();
            }
        });

        ll_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.performClick();
            }
        });

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // After Facebook login succeeds, a Graph "me" request fetches the profile with the
                // token from the result; executeAsync later delivers the object to onCompleted.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.e("Facebook", "LoginRes" + object.toString());

                                try {

                                    // optString returns an empty string when email, id or name is
                                    // missing. getString throws JSONException when first_name or
                                    // last_name is missing; the catch only prints it, so the login
                                    // stops there.
                                    String email = object.optString("email");
                                    String socialId = object.optString("id");
                                    String username = object.optString("name");
                                    String firstName = object.getString("first_name");
                                    String lastName = object.getString("last_name");
                                    String gender = "";

                                    if (object.has("gender"))
                                        gender = object.getString("gender");

                                    // The current Facebook access token, not the profile id, is
                                    // what socialMediaLogin receives as socialMediaId.
                                    String facebookAccessToken = String.valueOf(AccessToken.getCurrentAccessToken().getToken());

                                    String fullName = firstName + " " + lastName;
                                    // Only the exact string "male" maps to 1; "female", any other
                                    // value or a missing gender maps to 2. The string is then
                                    // parsed back, so "male" reaches the service as the int 1.
                                    String genderValue = gender.equals("male") ? 1 + "" : 2 + "";

                                    // signUpType 1 is passed for this Facebook path, and the name
                                    // sent is first and last name joined by a space, for example
                                    // "Ana" and "Ruiz" give "Ana Ruiz".
                                    socialMediaLogin(email, fullName, facebookAccessToken, 1, Integer.parseInt(genderValue));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                // The fields parameter lists the keys that onCompleted reads from the response
                // object.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });

        super.bindEvents(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passing the result to callbackManager is what delivers the Facebook login outcome to the
        // callback registered in bindEvents.
        callbackManager.onActivityResult(requestCode, resultCode, data);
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
     * Builds SignUpFragment for 0 or LoginFragment for any other value. The new fragment gets a
     * fresh Bundle only when this fragment's isFromMyCart argument is true; otherwise it has no
     * arguments. fragment is never null after the if/else, so the transaction always replaces
     * container_body and goes on the back stack under the fragment's tag.
     */
    public void gotoLoginTypeFragment(int i) {
        String TAG = "";
        Fragment fragment = null;
        if (i == 0) {
            String TAG1 = getString(R.string.title_signup);
            TAG = "SignUpFragment";
            fragment = new SignUpFragment();
        } else {
            String TAG1 = getString(R.string.title_login);
            TAG = "LoginFragment";
            fragment = new LoginFragment();
        }

        if (getArguments() != null) {
            if (getArguments().getBoolean("isFromMyCart", false)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromMyCart", true);
                fragment.setArguments(bundle);
            }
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

    /**
     * Sends the Facebook profile to SocialMediaLoginService; isMale is 1 for male and 2 otherwise,
     * as computed in the Graph callback. Only the JSONArray response is handled; the JSONObject
     * overload has an empty body.
     */
    public void socialMediaLogin(final String emailId, final String userName, final String socialMediaId, final int signUpType, final int isMale) {
        SocialMediaLoginService.getSocialMediaLoginService(mContext, emailId, userName, socialMediaId, signUpType, isMale, new APICallback() {
            @Override
            public void onResponse(JSONArray response, String message) {
                try {
                    // The first UserData replaces the stored session. An empty array or a login
                    // type that is not an integer throws into the catch and leaves the user here.
                    // Unlike email sign-in, this path does not set the theme or the version from
                    // the response.
                    UserData[] userData = new Gson().fromJson(response.toString(), UserData[].class);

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

                    // Login tracking is keyed by the email returned from the server, not the one
                    // read from Facebook.
                    EventTracker eventTracker = new EventTracker();
                    eventTracker.trackUserLogin(userData[0].getUser_email());

                    if (Globals.isGTMEnable) {
                        googleTagManager.trackGTMFacebookSignIn();
                    }

                    // All three branches start MainActivity and finish the host; the isFromMyCart
                    // extra is added only when the argument is present and true.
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
            public void onFailure(String response) {
                // Failures show the server message in a warning dialog with an empty title.
                WarningDialog Dialog = new WarningDialog();
                Dialog.showDialog(getActivity(), "", response);
            }

            @Override
            public void onResponse(JSONObject jsonArray, String message) {
            }
        });
    }


    /**
     * Revokes the app's Facebook permissions with a DELETE on /me/permissions, then logs out of
     * the SDK's LoginManager once that request completes, whatever its result. With no current
     * token there is nothing to revoke, so it returns at once.
     */
    public void disconnectFromFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }
        new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/permissions/",
                null,
                HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        LoginManager.getInstance().logOut();
                    }
                }).executeAsync();
    }
}
