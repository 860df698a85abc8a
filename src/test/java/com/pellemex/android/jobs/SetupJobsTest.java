/*
 * Walks the app's first launch through its setup screens and checks what each step stores and
 * shows; it also covers the offline, failing-request, forced-update and crash-handler paths. Each
 * started activity is taken in turn with AppRun.next. After a tap on a picker screen,
 * answer(setup, picker) hands that screen's choice back to the store setup screen. Connectivity is
 * switched through the ShadowConnectivityManager, and the shop server can be stopped, so a request
 * fails at a chosen step. SessionManager values and StyleConfigApplication colours show what setup
 * saved, and dialogs are found through ShadowDialog.
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.answer;
import static com.pellemex.android.AppRun.tap;
import static com.pellemex.android.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pellemex.android.AppRun;
import com.pellemex.android.CountryActivity;
import com.pellemex.android.GenderActivity;
import com.pellemex.android.LanguageActivity;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.SplashActivity;
import com.pellemex.android.StoreSetupActivity;
import com.pellemex.android.SubscribeActivity;
import com.pellemex.android.errorhandling.ErrorHandlerActivity;
import com.pellemex.android.errorhandling.HandleAppCrash;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.style.StyleConfigApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first launch, from the splash through store, language, theme and gender setup to sign-in; the crash handler.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    /** A first launch sets up the UAE English store, its theme and texts, For Him, then sign-in. */
    @Test
    public void firstLaunchSetsUpStoreLanguageThemeAndGenderThenOffersSignIn() {
        AppRun.launch();
        StoreSetupActivity setup = AppRun.next(StoreSetupActivity.class);
        CountryActivity country = AppRun.next(CountryActivity.class);
        // The country picker reached on a first launch must hide its back arrow.
        assertEquals(View.GONE, country.findViewById(R.id.iv_country_back_arrow).getVisibility());
        tap(withText(country.getWindow().getDecorView(), "United Arab Emirates"));
        answer(setup, country);

        // Back on the language screen: the store is forgotten and the country is asked for again.
        LanguageActivity language = AppRun.next(LanguageActivity.class);
        // Going back from the language screen clears the chosen store, so getStoreId reads 0 and
        // the country picker is started again.
        language.findViewById(R.id.iv_back_arrow).performClick();
        answer(setup, language);
        assertEquals(0, new SessionManager(AppRun.app()).getStoreId());
        country = AppRun.next(CountryActivity.class);
        tap(withText(country.getWindow().getDecorView(), "United Arab Emirates"));
        answer(setup, country);

        language = AppRun.next(LanguageActivity.class);
        tap(withText(language.getWindow().getDecorView(), "English"));
        answer(setup, language);

        GenderActivity gender = AppRun.next(GenderActivity.class);
        // The theme colours are checked after the language is chosen and before a gender is
        // picked, so the theme is already loaded when the gender screen starts.
        assertEquals(Color.parseColor("#D0021B"), StyleConfigApplication.getSpecial_price_color());
        assertEquals(Color.parseColor("#7A7A7A"), StyleConfigApplication.getStatus_bar_background());
        assertEquals("For Him", ((TextView) gender.findViewById(R.id.tv_gender_him)).getText().toString());
        gender.findViewById(R.id.fl_gender_him).performClick();
        answer(setup, gender);

        SubscribeActivity howItWorks = AppRun.next(SubscribeActivity.class);
        // The introduction pager has three pages, and Got it leads on to the login screen.
        assertEquals(3, ((ViewPager) howItWorks.findViewById(R.id.pager_introduction)).getAdapter().getCount());
        TextView gotIt = howItWorks.findViewById(R.id.btnGotit);
        assertEquals("Got it", gotIt.getText().toString());
        gotIt.performClick();
        LoginActivity login = AppRun.next(LoginActivity.class);
        assertEquals("Sign up", ((TextView) login.findViewById(R.id.btnSignUpLogin)).getText().toString());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
        assertTrue(login.findViewById(R.id.btnFacebookLogin).isShown());
        assertTrue(login.findViewById(R.id.iv_back).isShown());

        // A new SessionManager reads back what was stored: store 1, store view 1, the gender flag
        // set, the For Him theme chosen, and theme version 1.
        SessionManager session = new SessionManager(AppRun.app());
        assertEquals(1, session.getStoreId());
        assertEquals(1, session.getStoreViewStoreId());
        assertTrue(session.getKeySetGender());
        assertTrue(session.getThemeForHis());
        assertEquals(1, session.getThemeVersionCode());
    }

    /** Without a connection the country choice stops at a warning; once online, the next launch goes on. */
    @Test
    public void offlineFirstLaunchWarnsAndResumesOnceOnline() {
        // The current network is kept so it can be restored before the second launch.
        ConnectivityManager connectivity = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Setting null makes getActiveNetworkInfo report no network, which stops the country step
        // at a warning.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRun.launch();
        StoreSetupActivity setup = AppRun.next(StoreSetupActivity.class);
        CountryActivity country = AppRun.next(CountryActivity.class);
        tap(withText(country.getWindow().getDecorView(), "United Arab Emirates"));
        answer(setup, country);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertNotNull(warning.findViewById(R.id.tv_warning_dialog_message));
        // Null means nothing was started after the country choice, so the flow stopped at the
        // warning.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Back online, the relaunch goes from setup straight to the language picker, and store 1
        // is stored, so the country is not asked again.
        AppRun.launch();
        AppRun.next(StoreSetupActivity.class);
        LanguageActivity language = AppRun.next(LanguageActivity.class);
        assertNotNull(withText(language.getWindow().getDecorView(), "English"));
        assertEquals(1, new SessionManager(AppRun.app()).getStoreId());
    }

    /** Store groups or a theme that cannot come stop the setup at a warning, not at a blank screen. */
    @Test
    public void failedSetupRequestsWarn() {
        AppRun.launch();
        StoreSetupActivity setup = AppRun.next(StoreSetupActivity.class);
        CountryActivity country = AppRun.next(CountryActivity.class);
        tap(withText(country.getWindow().getDecorView(), "United Arab Emirates"));
        // The server is stopped after the tap but before the choice is handed back, so the request
        // after the country choice fails and shows the time-out text.
        AppRun.server().stop();
        answer(setup, country);
        assertEquals("Request time out. Please check your network connection and try again", AppRun.closeWarning());

        // The relaunch opens the language picker rather than the country picker.
        AppRun.launch();
        setup = AppRun.next(StoreSetupActivity.class);
        LanguageActivity language = AppRun.next(LanguageActivity.class);
        tap(withText(language.getWindow().getDecorView(), "English"));
        answer(setup, language);
        // the store view was asked for online; the connection is gone when the theme is asked for
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // closeWarning returns the warning's text and closes it, so the second failure is checked
        // on its own.
        assertEquals("No internet connection", AppRun.closeWarning());
    }

    /** An app older than the server's minimum is asked to update, at start and at a language switch. */
    @Test
    public void outdatedAppIsAskedToUpdate() {
        MainActivity main = AppRun.openShop();
        // Robolectric's mutable package info lets the installed version name drop to 0.9, below
        // the minimum the update check expects.
        PackageInfo installed = shadowOf(AppRun.app().getPackageManager()).getInternalMutablePackageInfo(AppRun.app().getPackageName());
        installed.versionName = "0.9";
        // Choosing the footer menu's language item starts the version check; true means the menu
        // handled the item.
        assertTrue(((NavigationView) main.findViewById(R.id.nv_footer_navigation)).getMenu().performIdentifierAction(R.id.nav_language, 0));
        updateOpensTheStore();

        AppRun.launch();
        StoreSetupActivity setup = AppRun.next(StoreSetupActivity.class);
        updateOpensTheStore();
        // At launch the prompt shows over the store setup screen, and that screen stays open
        // instead of finishing.
        assertFalse(setup.isFinishing());
    }

    /** The launched app deploys its crash handler; the error screen it opens offers Restart, which opens the app. */
    @Test
    public void crashHandlerIsDeployedAndItsErrorScreenRestartsTheApp() {
        AppRun.launch();
        // Launching replaces the thread's default uncaught-exception handler with HandleAppCrash.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof HandleAppCrash);
        // the handler starts this screen, then ends the process (System.exit), which here would end the tests' JVM
        ErrorHandlerActivity error = Robolectric.buildActivity(ErrorHandlerActivity.class,
                new Intent(AppRun.app(), ErrorHandlerActivity.class).putExtra("crash", true)).setup().get();
        TextView restart = error.findViewById(R.id.btn_error_restart);
        assertEquals("Restart", restart.getText().toString());
        // Restart is expected to start the splash screen and to finish the error screen.
        restart.performClick();
        AppRun.started(SplashActivity.class);
        assertTrue(error.isFinishing());
    }

    /** The update prompt shows the server's message; its button opens the app's page in the store. */
    private static void updateOpensTheStore() {
        // The prompt appears only after the version reply, so the latest dialog is polled until it
        // holds the update message view.
        AppRun.waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_app_dialog_message) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("A new version of the app is available. Please update it to continue.",
                ((TextView) prompt.findViewById(R.id.tv_update_app_dialog_message)).getText().toString());
        prompt.findViewById(R.id.btn_update_app_dialog_update).performClick();
        Intent store = null;
        // Drains every queued started activity and keeps the last ACTION_VIEW one, since other
        // activities may have been started around it.
        for (Intent started; (started = shadowOf(AppRun.app()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                store = started;
            }
        }
        // The market scheme with the app's package name is what opens the app's page in the store
        // app.
        assertEquals("market://details?id=com.pellemex.android", store.getDataString());
    }
}
