/*
 * Tests the account screens of the app running under Robolectric against a shop server reached
 * over HTTP. Each test first makes a customer through the shop's web API with shopper, and
 * sometimes an order with orderBox, using a java.net.http client that keeps its own cookies. It
 * then signs that customer in through the app's UI with signedIn and opens screens with dashboard
 * or referFriend. Views are clicked, and the main looper is idled so that posted work has run
 * before assertions. Web requests go to the server_url string resource plus "uae/connector/".
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.closeWarning;
import static com.pellemex.android.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pellemex.android.AppRun;
import com.pellemex.android.AppRun.Answer;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.SplashActivity;
import com.pellemex.android.fragment.HomeFragment;
import com.pellemex.android.fragment.ReferFriendFragment;
import com.pellemex.android.services.ChangeUserProfilePasswordService;
import com.pellemex.android.services.GetUserProfileService;
import com.pellemex.android.services.SetCurrencyService;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Sign out, the account dashboard, editing the account information, refer a friend and the
 * profile and change-password services), for a shopper who signed in with e-mail on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    @Test
    public void dashboardShowsTheAccountTheLastOrderAndTheBalances() throws Exception {
        // The System.nanoTime() suffix gives each run a new address, so the register call in
        // shopper never meets an existing account.
        String email = "hana" + System.nanoTime() + "@example.com";
        HttpClient web = shopper(email, "Hana", "Kim");
        // No coupon; the order_number inside data of the place_order reply is the number the
        // dashboard must show as the last order.
        String order = new JSONObject(orderBox(web, null)).getJSONObject("data").getString("order_number");
        // Sent with the same cookie-keeping client, so the address is saved in this customer's web
        // session.
        assertTrue(post(web, "customer/save_address", "{\"name\":\"Hana Kim\",\"street\":\"1 Palm Road\",\"city\":\"Dubai\","
                + "\"phone\":\"+971501234567\"}").contains("\"SUCCESS\""));
        // Sign-in happens only after the order and address exist on the server, so the dashboard
        // loads them.
        MainActivity main = signedIn(email);

        Fragment home = dashboard(main);
        assertEquals("Hana Kim", text(home, R.id.tv_user_name_key));
        assertEquals(email, text(home, R.id.tv_user_email_key));
        // "No" because the registration body in shopper carries no newsletter field.
        assertEquals("No", text(home, R.id.tv_newsletters_key));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.cardview_Current_Subscription).getVisibility());
        assertEquals(order, text(home, R.id.tv_Oder_Number_key));
        assertEquals("pending", text(home, R.id.tv_Order_Status_key));
        // No referral has earned anything yet; the refer test later sees 50.
        assertEquals("0", text(home, R.id.tv_My_Balance_key));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.address_card_view).getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.ll_add_new_address).getVisibility());
        // The empty part between the two commas is a field that the saved address does not set;
        // name, street, city, country, e-mail and phone fill the rest.
        assertEquals("Hana Kim\n1 Palm Road, , Dubai, United Arab Emirates,\n" + email + ",\n+971501234567", text(home, R.id.tv_default_address));
        assertEquals(text(home, R.id.tv_default_address), text(home, R.id.tv_shpping_address));

        // The beauty profile row only shows a warning dialog, which closeWarning reads and
        // dismisses.
        home.getView().findViewById(R.id.ll_my_beauty_profile).performClick();
        assertEquals("Coming soon", closeWarning());

        // in US dollars the next start shows the last order's total at the rate of stores.json
        assertEquals("AED 167.5", text(home, R.id.tv_Subscription_Total_key));
        // The stored rate works out to 45.61 / 167.5 ≈ 0.2723 US dollars per dirham.
        Answer usd = new Answer();
        SetCurrencyService.getSetCurrencyService(main, "USD", usd);
        // The reply is read before the shop is reopened, so the currency change has finished when
        // the new dashboard loads.
        usd.object();
        // AppRun.openShop() starts a fresh MainActivity, and the total is read from its dashboard.
        assertEquals("USD 45.61", text(dashboard(AppRun.openShop()), R.id.tv_Subscription_Total_key));
    }

    @Test
    public void editAccountInformationSavesNamesNewsletterAndPassword() throws Exception {
        String email = "ivy" + System.nanoTime() + "@example.com";
        shopper(email, "Ivy", "Lane");
        MainActivity main = signedIn(email);
        Fragment home = dashboard(main);

        home.getView().findViewById(R.id.iv_edit_account).performClick();
        // The edit icon opens a dialog, and getLatestDialog returns that one.
        Dialog edit = ShadowDialog.getLatestDialog();
        // The dialog is prefilled with the first name alone and with the e-mail.
        assertEquals("Ivy", ((EditText) edit.findViewById(R.id.et_username)).getText().toString());
        assertEquals(email, ((EditText) edit.findViewById(R.id.et_user_email)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_lastname)).setText("");
        // An empty last name is refused before anything is saved, and the dialog stays open for
        // the next attempt.
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please fill in all required fields", closeWarning());

        ((EditText) edit.findViewById(R.id.et_lastname)).setText("Stone");
        ((CheckBox) edit.findViewById(R.id.cb_subscribe_to_newsletter)).setChecked(true);
        ((EditText) edit.findViewById(R.id.et_password)).setText("newpass1");
        edit.findViewById(R.id.btn_submit).performClick();
        // waitUntil keeps checking instead of asserting once, so the test also passes when the
        // save finishes some time after the click.
        AppRun.waitUntil("the dialog to close", () -> !edit.isShowing());
        // The dashboard shows first name plus last name: "Ivy" + " " + "Stone".
        AppRun.waitUntil("the dashboard to show the saved name", () -> "Ivy Stone".equals(text(home, R.id.tv_user_name_key)));
        assertEquals("Yes", text(home, R.id.tv_newsletters_key));
        // The local session is updated as well as the server.
        assertEquals("Ivy Stone", new UserSessionManager(main).getUserName());
        // A new client without cookies signs in with the new password, which proves that the
        // server stored it.
        assertTrue(post(HttpClient.newHttpClient(), "customer/sign_in", "{\"user_email\":\"" + email + "\",\"user_password\":\"newpass1\"}")
                .contains("\"SUCCESS\""));
    }

    @Test
    public void referAFriendShowsTheLinkCopiesSharesItAndEarnsTheBalance() throws Exception {
        String email = "jon" + System.nanoTime() + "@example.com";
        shopper(email, "Jon", "Reed");
        MainActivity main = signedIn(email);

        Fragment refer = referFriend(main);
        String link = text(refer, R.id.tv_broadcast_link);
        // The link is server_url + "uae/r/" + a code; that last path segment is later used as a
        // coupon.
        assertTrue(link, link.startsWith(AppRun.app().getString(R.string.server_url) + "uae/r/"));
        assertEquals("Active balance", text(refer, R.id.tv_active_balance_label));
        assertEquals("0", text(refer, R.id.tv_active_balance_key));
        assertEquals("10%", text(refer, R.id.tv_active_discount_key));

        refer.getView().findViewById(R.id.bt_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the exact displayed link on the clipboard and shows a toast.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        refer.getView().findViewById(R.id.tv_offers).performClick();
        // The share button starts a chooser; the SEND intent it offers sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Refer a friend\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));

        refer.getView().findViewById(R.id.iv_fb_him).performClick();
        assertEquals("This link is not available yet.", closeWarning());

        // A second customer orders with this shopper's referral code as coupon, which should
        // credit the shopper.
        HttpClient friend = shopper("kim" + System.nanoTime() + "@example.com", "Kim", "Vale");
        orderBox(friend, Uri.parse(link).getLastPathSegment());
        // Going back and idling leaves the referral screen, so that referFriend opens it anew and
        // reloads the balance.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50", text(referFriend(main), R.id.tv_active_balance_key));
    }

    /** Refer a friend offline: the referral data never comes, and a social icon finds no link instead of stopping the app. */
    @Test
    public void referAFriendOfflineFindsNoSocialLink() throws Exception {
        String email = "kai" + System.nanoTime() + "@example.com";
        shopper(email, "Kai", "Moss");
        MainActivity main = signedIn(email);
        Fragment home = dashboard(main);
        // With no active network the app sees itself offline, so the referral data is never
        // fetched.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.getView().findViewById(R.id.ll_refer_a_friend).performClick();
        // No waitUntil here, because the data never arrives; the screen shown is used as it is.
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.shown(main).getView().findViewById(R.id.iv_fb_her).performClick();
        assertEquals("This link is not available yet.", closeWarning());
    }

    @Test
    public void signOutEndsTheSessionAndStartsTheAppAgain() throws Exception {
        String email = "lea" + System.nanoTime() + "@example.com";
        shopper(email, "Lea", "Ford");
        MainActivity main = signedIn(email);

        NavigationView drawer = main.findViewById(R.id.nv_footer_navigation);
        // The logout item is visible for a signed-in shopper.
        assertTrue(drawer.getMenu().findItem(R.id.nav_logout).isVisible());
        // performIdentifierAction runs the menu item as a tap in the drawer would.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Sign out starts the splash screen in a new task and finishes the current activity.
        Intent restart = AppRun.started(SplashActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.isFinishing());
        assertFalse(new UserSessionManager(main).isLoggedIn());
        // Signing out also clears the gender flag kept by SessionManager.
        assertFalse(new SessionManager(main).getKeySetGender());
    }

    @Test
    public void profileAndPasswordServicesAnswerTheirCallers() throws Exception {
        String email = "max" + System.nanoTime() + "@example.com";
        shopper(email, "Max", "Ortiz");
        MainActivity main = signedIn(email);

        Answer profile = new Answer();
        GetUserProfileService.getUserProfileService(main, profile);
        // The profile service answers with an array whose first element is the user.
        JSONObject user = profile.array().getJSONObject(0);
        assertEquals(email, user.getString("user_email"));
        assertEquals("Max", user.getString("first_name"));

        Answer refused = new Answer();
        // The wrong current password gets the server's refusal passed to the caller as a failure.
        ChangeUserProfilePasswordService.changeUserProfilePasswordService(main, "wrong1", "newpass1", "newpass1", refused);
        assertEquals("The current password is not correct.", refused.failure());

        Answer changed = new Answer();
        // "secret1" is the password that shopper registered.
        ChangeUserProfilePasswordService.changeUserProfilePasswordService(main, "secret1", "newpass1", "newpass1", changed);
        // Reading the reply waits for the change before the web sign-in checks it.
        changed.array();
        assertTrue(post(HttpClient.newHttpClient(), "customer/sign_in", "{\"user_email\":\"" + email + "\",\"user_password\":\"newpass1\"}")
                .contains("\"SUCCESS\""));
    }

    /** The shopper, who has an account (password secret1), opens the shop, signs in from the account icon and is back home. */
    private static MainActivity signedIn(String email) {
        // The shop opens signed out, so the account icon leads to LoginActivity. Each click is
        // followed by an idle so fragment changes are applied before the next findViewById.
        MainActivity main = AppRun.openShop();
        main.findViewById(R.id.iv_account).performClick();
        LoginActivity login = AppRun.next(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // btnLogin switches from the login-type choice to the e-mail form.
        login.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_guest_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_guest_password)).setText("secret1");
        login.findViewById(R.id.tv_user_sign_in).performClick();
        // A successful sign-in starts MainActivity again; that new activity is what callers use.
        MainActivity home = AppRun.next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The account icon of the footer: the dashboard, once the recent activity has come. */
    private static Fragment dashboard(MainActivity main) {
        // For a signed-in shopper the account icon puts HomeFragment in container_body.
        main.findViewById(R.id.iv_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(home instanceof HomeFragment);
        // The fields fill only after the recent-activity request returns; an "@" in the e-mail
        // field marks that moment.
        AppRun.waitUntil("the recent activity", () -> text(home, R.id.tv_user_email_key).contains("@"));
        return home;
    }

    /** The refer-a-friend row of the dashboard: the referral screen, once its data has come. */
    private static Fragment referFriend(MainActivity main) {
        Fragment home = dashboard(main);
        home.getView().findViewById(R.id.ll_refer_a_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment refer = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(refer instanceof ReferFriendFragment);
        // The link field starts with "http" only once the referral data has arrived.
        AppRun.waitUntil("the referral data", () -> text(refer, R.id.tv_broadcast_link).startsWith("http"));
        return refer;
    }

    /** A customer who signed up on the shop's web site (password secret1): that session of the shop. */
    private static HttpClient shopper(String email, String first, String last) throws Exception {
        // A new CookieManager per client keeps each customer's session apart.
        HttpClient web = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // The values are pasted into the JSON without escaping, so names and e-mail must not
        // contain quotes or backslashes.
        String reply = post(web, "customer/register", "{\"user_email\":\"" + email + "\",\"user_password\":\"secret1\",\"first_name\":\""
                + first + "\",\"last_name\":\"" + last + "\",\"gender\":1}");
        assertTrue(reply, reply.contains("\"SUCCESS\""));
        return web;
    }

    /** That customer orders a box with cash on delivery (with a coupon code when given); the shop's reply. */
    private static String orderBox(HttpClient web, String coupon) throws Exception {
        // The add-to-cart reply is not checked; a failure shows up at place_order.
        post(web, "checkout/add_to_cart", "{\"product_id\":\"1\",\"product_qty\":1}");
        if (coupon != null) {
            assertTrue(post(web, "checkout/set_coupon", "{\"coupon_code\":\"" + coupon + "\"}").contains("\"SUCCESS\""));
        }
        // The shipping address is sent through get_order_config before the order is placed.
        post(web, "checkout/get_order_config", "{\"shippingAddress\":{\"name\":\"Home\",\"street\":\"1 Palm Road\",\"city\":\"Dubai\"}}");
        String reply = post(web, "checkout/place_order", "{\"payment_method\":\"cashondelivery\"}");
        assertTrue(reply, reply.contains("\"SUCCESS\""));
        return reply;
    }

    private static String post(HttpClient web, String route, String body) throws Exception {
        // AppRun.server() is called before each request; its result is not used here.
        AppRun.server();
        HttpRequest request = HttpRequest.newBuilder(URI.create(AppRun.app().getString(R.string.server_url) + "uae/connector/" + route))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build();
        // The raw reply body is returned, and callers search it for "\"SUCCESS\"".
        return web.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
