/*
 * Tests sign in with e-mail, sign up, password reset, leaving as a guest and Facebook login,
 * driving LoginActivity from where a shopper opens it. Accounts made "in another session" are
 * created and checked with direct HTTP calls to the shop's customer routes through register,
 * signIn and post, each on a new HttpClient. Taps go through click, which idles the main looper
 * after each one so fragment changes and posted work are done before assertions; type only sets
 * text. The Facebook test replaces the SDK's executor with a list, so the SDK's network tasks are
 * held and answered by the test, and restores it in a finally block.
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.closeWarning;
import static com.pellemex.android.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.pellemex.android.AppRun;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.fragment.CartFragment;
import com.pellemex.android.fragment.LoginFragment;
import com.pellemex.android.fragment.LoginTypeFragment;
import com.pellemex.android.fragment.SignUpFragment;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import shopserver.TestHooks;

/**
 * Sign in with email, sign up, Facebook login, forgot password and leaving sign-in as a guest, each started where the shopper starts it: the home screen's account icon or the cart's login link.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    @Test
    public void signInWithEmailOpensTheShopSignedIn() throws Exception {
        // The nanoTime suffix gives each run an address the server has not seen.
        String email = "ann" + System.nanoTime() + "@example.com";
        // Gender 1 here is what later turns on the "his" theme.
        register(email, "secret1", "Ann", "Lee", 1);
        LoginActivity login = loginFromAccountIcon();

        // btnLogin on the login-type choice shows LoginFragment, the e-mail form.
        click(login, R.id.btnLogin);
        assertTrue(shown(login) instanceof LoginFragment);
        // "ann@" has no domain, so it gets the invalid-email warning and no sign-in happens.
        type(login, R.id.et_guest_email, "ann@");
        type(login, R.id.et_guest_password, "secret1");
        click(login, R.id.tv_user_sign_in);
        assertEquals("Invalid email address", closeWarning());

        // Only the e-mail changes; the password field still holds secret1.
        type(login, R.id.et_guest_email, email);
        click(login, R.id.tv_user_sign_in);
        Intent home = AppRun.started(MainActivity.class);
        // Sign-in started from the account icon, so the cart flag is false and the shop opens
        // home.
        assertFalse(home.getBooleanExtra("isFromMyCart", false));
        assertTrue(login.isFinishing());
        UserSessionManager user = new UserSessionManager(login);
        assertTrue(user.isLoggedIn());
        assertEquals(email, user.getUserEmailId());
        assertEquals("Ann", user.getUserFirstName());
        // Login type 0 marks e-mail sign-in; the Facebook test expects 1.
        assertEquals(0, user.getUserLoginType());
        // The registered gender 1 gives the "his" theme; the sign-up test, with gender 2 in the
        // session, sees it off.
        assertTrue(new SessionManager(login).getThemeForHis());
    }

    @Test
    public void signInAndPasswordResetRefuseWhatTheyCannotUse() throws Exception {
        String email = "ben" + System.nanoTime() + "@example.com";
        register(email, "secret1", "Ben", "Ray", 1);
        LoginActivity login = loginFromAccountIcon();
        click(login, R.id.btnLogin);

        type(login, R.id.et_guest_email, email);
        // The password field is still empty at this point, so the form is refused before sign-in.
        click(login, R.id.tv_user_sign_in);
        assertEquals("Please fill in all required fields", closeWarning());

        type(login, R.id.et_guest_password, "wrong-password");
        click(login, R.id.tv_user_sign_in);
        assertEquals("Invalid login or password.", closeWarning());
        // A refused sign-in keeps the login screen open and stores no session.
        assertFalse(login.isFinishing());
        assertFalse(new UserSessionManager(login).isLoggedIn());

        click(login, R.id.tv_guest_forgot_password);
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.et_user_forgot_password_email)).setText("nobody" + System.nanoTime() + "@example.com");
        reset.findViewById(R.id.btn_user_reset_password).performClick();
        assertEquals("There is no account with this email address.", closeWarning());
    }

    @Test
    public void signUpCreatesTheAccountAndSignsIn() throws Exception {
        String email = "cleo" + System.nanoTime() + "@example.com";
        LoginActivity login = loginFromAccountIcon();

        click(login, R.id.btnSignUpLogin);
        assertTrue(shown(login) instanceof SignUpFragment);
        type(login, R.id.et_first_nameSignUp, "Cleo");
        type(login, R.id.et_last_nameSignUp, "Park");
        type(login, R.id.et_guest_emailSignUp, email);
        type(login, R.id.et_passwordSignUp, "secret1");
        // The confirmation differs from the password, so the form is refused.
        type(login, R.id.et_conform_passwordSignUp, "secret2");
        click(login, R.id.btn_user_register);
        assertEquals("Passwords do not match", closeWarning());

        type(login, R.id.et_conform_passwordSignUp, "secret1");
        click(login, R.id.btn_user_register);
        AppRun.started(MainActivity.class);
        assertTrue(login.isFinishing());
        UserSessionManager user = new UserSessionManager(login);
        assertTrue(user.isLoggedIn());
        assertEquals(email, user.getUserEmailId());
        // The stored name is first name plus last name.
        assertEquals("Cleo Park", user.getUserName());
        // The form is given no gender, and the session holds 2; the "his" theme is accordingly
        // off.
        assertEquals(2, user.getUserGender());
        assertFalse(new SessionManager(login).getThemeForHis());
        // Signing in from another session proves that the account exists on the server with
        // secret1.
        assertTrue(signIn(email, "secret1"));
    }

    @Test
    public void signUpRefusesAMissingFieldAndAnEmailAlreadyRegistered() throws Exception {
        String email = "dina" + System.nanoTime() + "@example.com";
        register(email, "secret1", "Dina", "Sol", 2);
        LoginActivity login = loginFromAccountIcon();
        click(login, R.id.btnSignUpLogin);

        // The last name is left empty, so the required-fields check stops the form.
        type(login, R.id.et_first_nameSignUp, "Dina");
        type(login, R.id.et_guest_emailSignUp, email);
        type(login, R.id.et_passwordSignUp, "other1");
        type(login, R.id.et_conform_passwordSignUp, "other1");
        click(login, R.id.btn_user_register);
        assertEquals("Please fill in all required fields", closeWarning());

        type(login, R.id.et_last_nameSignUp, "Sol");
        // Once the form is complete the server refuses it, because the address was registered in
        // setup.
        click(login, R.id.btn_user_register);
        assertEquals("There is already an account with this email address.", closeWarning());
        assertFalse(new UserSessionManager(login).isLoggedIn());
        // The attempted password "other1" does not work, so the first account is unchanged.
        assertFalse(signIn(email, "other1"));
    }

    @Test
    public void fromTheCartLeavingOrSigningUpReturnsToTheCart() {
        MainActivity main = AppRun.openShop();
        // From the cart, the "already a member" link opens LoginActivity.
        main.findViewById(R.id.iv_shoppingcart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(main).getView().findViewById(R.id.tv_already_a_member_login).performClick();
        LoginActivity login = AppRun.next(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        click(login, R.id.iv_back);
        // The back icon sends the shopper to MainActivity with the cart flag but, unlike leaving
        // from the account icon, does not finish the login screen.
        assertTrue(AppRun.started(MainActivity.class).getBooleanExtra("isFromMyCart", false));
        assertFalse(login.isFinishing());

        click(login, R.id.btnLogin);
        // The create-account link on the e-mail form switches to sign-up.
        click(login, R.id.tv_create_an_account);
        assertTrue(shown(login) instanceof SignUpFragment);
        type(login, R.id.et_first_nameSignUp, "Eve");
        type(login, R.id.et_last_nameSignUp, "Hart");
        type(login, R.id.et_guest_emailSignUp, "eve" + System.nanoTime() + "@example.com");
        type(login, R.id.et_passwordSignUp, "secret1");
        type(login, R.id.et_conform_passwordSignUp, "secret1");
        click(login, R.id.btn_user_register);
        Intent back = AppRun.started(MainActivity.class);
        assertTrue(back.getBooleanExtra("isFromMyCart", false));
        // Opening MainActivity with that intent shows CartFragment, so the flag brings the shopper
        // back to the cart.
        MainActivity again = AppRun.open(MainActivity.class, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(again) instanceof CartFragment);
    }

    @Test
    public void leavingSignInOpensTheShopAsAGuest() {
        LoginActivity login = loginFromAccountIcon();
        click(login, R.id.btnLogin);
        // Back from the e-mail form returns to the login-type choice and keeps the activity.
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(login) instanceof LoginTypeFragment);
        assertFalse(login.isFinishing());

        // The back icon on the login-type choice leaves as a guest: home without the cart flag,
        // login finished and no session.
        click(login, R.id.iv_back);
        Intent home = AppRun.started(MainActivity.class);
        assertFalse(home.getBooleanExtra("isFromMyCart", false));
        assertTrue(login.isFinishing());
        assertFalse(new UserSessionManager(login).isLoggedIn());
    }

    @Test
    public void forgotPasswordMailsAResetLink() throws Exception {
        String email = "fay" + System.nanoTime() + "@example.com";
        register(email, "secret1", "Fay", "Moon", 2);
        LoginActivity login = loginFromAccountIcon();
        click(login, R.id.btnLogin);

        click(login, R.id.tv_guest_forgot_password);
        Dialog reset = ShadowDialog.getLatestDialog();
        // An empty e-mail is refused before any request.
        reset.findViewById(R.id.btn_user_reset_password).performClick();
        assertEquals("Please fill in all required fields", closeWarning());

        ((EditText) reset.findViewById(R.id.et_user_forgot_password_email)).setText(email);
        reset.findViewById(R.id.btn_user_reset_password).performClick();
        assertEquals("We sent a link to reset your password to " + email + ".", closeWarning());
        // TestHooks.mailsTo lists the mails the server recorded for this address: exactly one, a
        // password reset whose body holds the link with its token.
        List<Map<String, Object>> mails = TestHooks.mailsTo(AppRun.server(), email);
        assertEquals(1, mails.size());
        assertEquals("password_reset", mails.get(0).get("kind"));
        assertTrue(String.valueOf(mails.get(0).get("body")).contains("/reset_password/" + mails.get(0).get("token")));
        // After the success message the reset dialog stays open.
        assertTrue(reset.isShowing());
    }

    @Test
    public void facebookLoginSignsInWithTheFacebookProfile() throws Exception {
        String email = "gus" + System.nanoTime() + "@example.com";
        // Kept so that the finally block can restore it.
        Executor sdkExecutor = FacebookSdk.getExecutor();
        List<Runnable> held = Collections.synchronizedList(new ArrayList<Runnable>());
        // Facebook cannot be reached here: what the SDK would send there is held, and the test answers for Facebook.
        FacebookSdk.setExecutor(held::add);
        // try/finally resets the SDK's executor and access token even when an assertion fails, so
        // later tests see neither.
        try {
            LoginActivity login = loginFromAccountIcon();
            // granted on install; the SDK's login screen checks it
            shadowOf(AppRun.app()).grantPermissions(Manifest.permission.INTERNET);

            click(login, R.id.btnFacebookLogin);
            // The Facebook button starts FacebookActivity for a result; Robolectric only records
            // that, so the test builds the activity itself.
            ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
            assertEquals(FacebookActivity.class.getName(), asked.intent.getComponent().getClassName());

            // Facebook's login page, in the SDK's own login screen, sends the shopper back signed in.
            ActivityController<FacebookActivity> screen = Robolectric.buildActivity(FacebookActivity.class, asked.intent);
            // FacebookActivity needs a caller to return its result to, as startActivityForResult
            // would give it.
            shadowOf(screen.get()).setCallingActivity(login.getComponentName());
            FacebookActivity facebook = screen.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The SDK shows its login page as a WebView inside a dialog; find walks the dialog's
            // view tree to reach it.
            WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
            Uri dialog = Uri.parse(shadowOf(page).getLastLoadedUrl());
            assertTrue(dialog.getQueryParameter("scope").contains("email"));
            // The signed_request is "sig." plus this payload in Base64 without line breaks.
            String payload = Base64.encodeToString("{\"user_id\":\"7001\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            // The redirect carries the token in the URL fragment, with the shopper's e-mail inside
            // it, plus a 3600 s expiry and the granted scopes.
            String redirect = dialog.getQueryParameter("redirect_uri") + "#access_token=fb-token-" + email
                    + "&expires_in=3600&granted_scopes=email,public_profile&signed_request=sig." + payload;
            // The SDK's WebViewClient is handed the redirect as if the page had navigated there.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(facebook.isFinishing());
            // The result FacebookActivity finished with is delivered to LoginActivity, as the
            // system would after startActivityForResult.
            shadowOf(login).receiveResult(asked.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();

            // The code asks Facebook for the profile; Facebook answers (a profile without gender).
            GraphRequest me = null;
            // Among the held requests, the Graph "me" request asking for the email field is the
            // profile request; the last match is kept.
            for (GraphRequest request : graphRequests(held)) {
                if ("me".equals(request.getGraphPath()) && String.valueOf(request.getParameters().getString("fields")).contains("email")) {
                    me = request;
                }
            }
            assertNotNull(me);
            // The request runs on graphReply's connection, which answers at once without network.
            GraphRequest.executeConnectionAndWait(graphReply("{\"id\":\"7001\",\"name\":\"Gus Hale\",\"email\":\"" + email
                    + "\",\"first_name\":\"Gus\",\"last_name\":\"Hale\"}"), new GraphRequestBatch(me));

            AppRun.started(MainActivity.class);
            assertTrue(login.isFinishing());
            UserSessionManager user = new UserSessionManager(login);
            assertTrue(user.isLoggedIn());
            assertEquals(email, user.getUserEmailId());
            assertEquals("Gus Hale", user.getUserName());
            // Login type 1 marks Facebook sign-in.
            assertEquals(1, user.getUserLoginType());
            // The profile carried no gender, and the session holds 2.
            assertEquals(2, user.getUserGender());
        } finally {
            // Clears the token that the fake login set.
            AccessToken.setCurrentAccessToken(null);
            FacebookSdk.setExecutor(sdkExecutor);
        }
    }

    /** The shopper opens the home screen and taps the account icon while signed out. */
    private static LoginActivity loginFromAccountIcon() {
        // Signed out, the account icon opens LoginActivity on the login-type choice.
        MainActivity main = AppRun.openShop();
        main.findViewById(R.id.iv_account).performClick();
        LoginActivity login = AppRun.next(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(login) instanceof LoginTypeFragment);
        return login;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each tap lets fragment transactions and posted work finish before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No idle here: setText alone changes no screen.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search that checks a view before its children; it returns the first match or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The Graph API requests of the SDK's tasks that its executor holds: each GraphRequestAsyncTask reaches the
     * executor as its AsyncTask's future, whose outer instance is the task.
     */
    private static List<GraphRequest> graphRequests(List<Runnable> held) throws Exception {
        List<GraphRequest> requests = new ArrayList<>();
        // getRequests is made accessible through reflection; it returns the task's
        // GraphRequestBatch, which is a list of requests.
        Method batch = GraphRequestAsyncTask.class.getDeclaredMethod("getRequests");
        batch.setAccessible(true);
        // The list is synchronized, and iterating it needs the list's own lock while SDK threads
        // may add to it.
        synchronized (held) {
            for (Runnable task : held) {
                // Only AsyncTask's inner classes, such as its future, are checked; their
                // AsyncTask-typed field is the task that owns them.
                if (task.getClass().getEnclosingClass() != AsyncTask.class) {
                    continue;
                }
                for (Field field : task.getClass().getDeclaredFields()) {
                    if (AsyncTask.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        if (field.get(task) instanceof GraphRequestAsyncTask) {
                            requests.addAll((GraphRequestBatch) batch.invoke(field.get(task)));
                        }
                    }
                }
            }
        }
        return requests;
    }

    /** Facebook's answer to a Graph API request. */
    private static HttpURLConnection graphReply(final String json) {
        // Status 200 with the given JSON as body; connect and disconnect do nothing, so nothing
        // goes over the network.
        return new HttpURLConnection(null) {
            @Override
            public int getResponseCode() {
                return 200;
            }

            @Override
            public InputStream getInputStream() {
                // A new stream on each call, so every read gets the whole body.
                return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }

    /** A customer who signed up earlier, in another session of the shop. */
    private static void register(String email, String password, String first, String last, int gender) throws Exception {
        // Setup must succeed, so a refused registration fails the test at once.
        assertTrue(post("register", "{\"user_email\":\"" + email + "\",\"user_password\":\"" + password + "\",\"first_name\":\""
                + first + "\",\"last_name\":\"" + last + "\",\"gender\":" + gender + "}"));
    }

    /** Whether the shop accepts this e-mail and password (signing in from another session). */
    private static boolean signIn(String email, String password) throws Exception {
        // False when the server refuses the password, as the duplicate sign-up test expects.
        return post("sign_in", "{\"user_email\":\"" + email + "\",\"user_password\":\"" + password + "\"}");
    }

    private static boolean post(String route, String body) throws Exception {
        AppRun.server();
        HttpRequest request = HttpRequest.newBuilder(URI.create(AppRun.app().getString(R.string.server_url) + "uae/connector/customer/" + route))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build();
        // A new client without cookies for each call, so no session from another request is
        // reused.
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        // Success means the body contains "\"SUCCESS\"".
        return response.body().contains("\"SUCCESS\"");
    }
}
