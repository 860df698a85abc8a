/*
 * Drives the shop's home screen under Robolectric: each test opens it with AppRun.openShop,
 * presses a footer view or a drawer item, and checks which fragment fills the body, which activity
 * starts next, or what SessionManager now holds. The select helper opens the drawer and fires a
 * menu item by id, and drawer finds the NavigationView whose menu titles are read. The language,
 * theme and country switches replace MainActivity, so those tests take the new instance from
 * AppRun.next before reading its views. AppRun.closeApp runs after every test.
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.answer;
import static com.pellemex.android.AppRun.shown;
import static com.pellemex.android.AppRun.tap;
import static com.pellemex.android.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.pellemex.android.AppRun;
import com.pellemex.android.CountryActivity;
import com.pellemex.android.LanguageActivity;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.SplashActivity;
import com.pellemex.android.StoreSetupActivity;
import com.pellemex.android.SubscribeActivity;
import com.pellemex.android.fragment.CartFragment;
import com.pellemex.android.fragment.DashboardFragment;
import com.pellemex.android.fragment.MirrorFragment;
import com.pellemex.android.fragment.OffersFragment;
import com.pellemex.android.fragment.OurHistoryFragment;
import com.pellemex.android.fragment.WebViewFragment;
import com.pellemex.android.session_manager.SessionManager;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The language, theme and country switches and the app shell: the footer bar and the drawer of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * JUnit runs this after every test, failed ones included, so a test that breaks midway still
     * has its app closed.
     */
    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    /** The footer bar: offers, cart, home, the drawer; the account of a guest asks to sign in. */
    @Test
    public void footerBarOpensItsScreens() {
        // The dashboard is the first body fragment, and the footer taps below are checked against
        // it.
        MainActivity main = AppRun.openShop();
        shown(main, DashboardFragment.class);
        main.findViewById(R.id.iv_offers).performClick();
        shown(main, OffersFragment.class);
        main.findViewById(R.id.iv_shoppingcart).performClick();
        shown(main, CartFragment.class);
        main.findViewById(R.id.iv_home).performClick();
        shown(main, DashboardFragment.class);
        // The menu icon only starts the drawer's slide; it is not open until the frames below have
        // run.
        main.findViewById(R.id.iv_menu).performClick();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        // The host draws no frames, so the drawer's slide is moved on here as each drawn frame would.
        AppRun.waitUntil("the drawer to open", () -> {
            drawerLayout.computeScroll();
            // The drawer sits on the START edge, so it is checked there rather than on a fixed
            // side.
            return drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        // No one has signed in, so the account icon leads to the login screen instead of an
        // account page.
        main.findViewById(R.id.iv_account).performClick();
        AppRun.next(LoginActivity.class);
    }

    /** The drawer's items: blog, history, chat, the mirror once the camera is allowed, sign-in for a guest. */
    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = AppRun.openShop();
        select(main, R.id.nav_blog);
        shown(main, WebViewFragment.class);
        select(main, R.id.nav_our_history);
        shown(main, OurHistoryFragment.class);
        select(main, R.id.nav_home);
        shown(main, DashboardFragment.class);
        select(main, R.id.nav_contact_us);
        AppRun.next(ZopimChatActivity.class);

        select(main, R.id.nav_mirror);
        // Choosing the mirror first asks for the camera, and the body stays on the dashboard until
        // that request is answered.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shown(main, DashboardFragment.class);
        // Granting the permission on the shadow app alone does not reach the activity, so the
        // result is passed on by hand next.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA);
        // The request code is taken from the activity's own last request, so its result handler
        // sees the answer to the request it made.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shown(main, MirrorFragment.class);

        select(main, R.id.nav_login);
        AppRun.next(LoginActivity.class);
    }

    /** The drawer's language item reloads the home screen in Arabic, and back. */
    @Test
    public void drawerSwitchesLanguage() {
        MainActivity main = AppRun.openShop();
        Menu menu = drawer(main).getMenu();
        // In English the item names the other language, which is why its title is Arabic here and
        // English once switched.
        assertEquals("العربية", menu.findItem(R.id.nav_language).getTitle().toString());
        select(main, R.id.nav_language);
        // The switch replaces the activity, so the old reference is dropped and the new one is
        // read.
        main = AppRun.next(MainActivity.class);
        menu = drawer(main).getMenu();
        assertEquals("English", menu.findItem(R.id.nav_language).getTitle().toString());
        assertEquals("الرئيسية", menu.findItem(R.id.nav_home).getTitle().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
        assertEquals("لوحة التحكم", main.getSupportActionBar().getTitle().toString());
        assertEquals("ar", Locale.getDefault().getLanguage());
        // Arabic uses store view 2 and English store view 1, as the switch back checks.
        assertEquals(2, new SessionManager(AppRun.app()).getStoreViewStoreId());

        select(main, R.id.nav_language);
        main = AppRun.next(MainActivity.class);
        assertEquals("Home", drawer(main).getMenu().findItem(R.id.nav_home).getTitle().toString());
        assertEquals(1, new SessionManager(AppRun.app()).getStoreViewStoreId());
    }

    /** Offline, the language switch cannot load the Arabic store view; its progress closes and the store stays English. */
    @Test
    public void offlineLanguageSwitchKeepsTheLanguage() {
        MainActivity main = AppRun.openShop();
        // The startup loading dialog, found by its gif view, must close first, or the offline
        // check below could see that dialog instead.
        AppRun.waitUntil("the home screen", () -> AppRun.dialogWith(R.id.gifImageView) == null);
        // A null active network is how the device reports no connection.
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        select(main, R.id.nav_language);
        assertNull(AppRun.dialogWith(R.id.gifImageView));
        assertEquals(1, new SessionManager(AppRun.app()).getStoreViewStoreId());
    }

    /** The drawer's For Him / For Her item flips the theme and reloads the home screen. */
    @Test
    public void drawerTogglesForHimForHer() {
        MainActivity main = AppRun.openShop();
        // This reference is kept so that the later check can require a new dashboard instance, not
        // the same one still showing.
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertEquals("For Him", drawer(main).getMenu().findItem(R.id.nav_for_her_him).getTitle().toString());
        select(main, R.id.nav_for_her_him);
        // Picking the item stores the For Him theme, and the item's title turns to the other
        // choice.
        assertTrue(new SessionManager(AppRun.app()).getThemeForHis());
        assertEquals("For Her", drawer(main).getMenu().findItem(R.id.nav_for_her_him).getTitle().toString());
        Fragment after = shown(main, DashboardFragment.class);
        assertTrue(before != after);
    }

    /** The drawer's country item runs the setup again; backing out keeps the store, choosing KSA in Arabic switches. */
    @Test
    public void drawerChangesCountry() {
        MainActivity main = AppRun.openShop();
        select(main, R.id.nav_store);
        // The country item finishes the home screen and starts again from the splash and store
        // setup.
        assertTrue(main.isFinishing());
        AppRun.next(SplashActivity.class);
        StoreSetupActivity setup = AppRun.next(StoreSetupActivity.class);
        CountryActivity country = AppRun.next(CountryActivity.class);
        // Backing out of the country list picks no country, so the store id stays 1.
        country.findViewById(R.id.iv_country_back_arrow).performClick();
        answer(setup, country);
        main = AppRun.next(MainActivity.class);
        assertEquals(1, new SessionManager(AppRun.app()).getStoreId());

        select(main, R.id.nav_store);
        AppRun.next(SplashActivity.class);
        setup = AppRun.next(StoreSetupActivity.class);
        country = AppRun.next(CountryActivity.class);
        // The country row is found by its visible name, not by a view id.
        tap(withText(country.getWindow().getDecorView(), "Saudi Arabia"));
        answer(setup, country);
        LanguageActivity language = AppRun.next(LanguageActivity.class);
        tap(withText(language.getWindow().getDecorView(), "العربية"));
        answer(setup, language);
        // KSA has no For Him theme: no gender question, straight to "how it works", in Arabic.
        SubscribeActivity howItWorks = AppRun.next(SubscribeActivity.class);
        assertEquals("فهمت", ((TextView) howItWorks.findViewById(R.id.btnGotit)).getText().toString());
        assertEquals("ar", Locale.getDefault().getLanguage());
        SessionManager session = new SessionManager(AppRun.app());
        // KSA is store 2, and its Arabic store view is also 2.
        assertEquals(2, session.getStoreId());
        assertEquals(2, session.getStoreViewStoreId());
        // The gender question is marked as done although it was never shown, and the theme is not
        // For Him.
        assertTrue(session.getKeySetGender());
        assertFalse(session.getThemeForHis());
    }

    /**
     * The drawer's items live in this NavigationView's menu.
     */
    private static NavigationView drawer(MainActivity main) {
        return main.findViewById(R.id.nv_footer_navigation);
    }

    /** Taps the drawer item, as a finger on the open drawer would. */
    private static void select(MainActivity main, int item) {
        // The drawer is opened first, the way a finger would reach the item.
        main.findViewById(R.id.iv_menu).performClick();
        // performIdentifierAction is true only when the menu has an item with that id and runs its
        // action, so a wrong id fails here.
        assertTrue(drawer(main).getMenu().performIdentifierAction(item, 0));
        // The condition is already true, so this adds no wait of its own; it passes through
        // AppRun.waitUntil before the caller checks anything.
        AppRun.waitUntil("the drawer item's work", () -> true);
    }
}
