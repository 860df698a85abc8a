/*
 * Opens content screens from the home screen's navigation drawer and checks what each shows or
 * starts: the blog's web page and title, the history texts, the chat activity, the intents of the
 * social links, and the mirror's camera permission flow. drawer fires a menu item and idles the
 * main looper; socialLink searches the drawer footer for a label through find. installHandler
 * registers made-up activities so that, with checkActivities on, a link opens only where some
 * activity accepts its scheme. forgetStarted clears earlier started activities so each check reads
 * the intent its own tap caused.
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.shown;
import static com.pellemex.android.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pellemex.android.AppRun;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.DashboardFragment;
import com.pellemex.android.fragment.MirrorFragment;
import com.pellemex.android.fragment.OurHistoryFragment;
import com.pellemex.android.fragment.WebViewFragment;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * The blog, our history, live chat, social links and the mirror, each started from the
 * drawer of the home screen as the shopper starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    @Test
    public void blogLoadsThePageOfTheThemeAndCloses() {
        MainActivity main = AppRun.openShop();

        drawer(main, R.id.nav_blog);
        WebViewFragment blog = (WebViewFragment) shown(main);
        WebView page = blog.getView().findViewById(R.id.webview_Ad);
        // The blog page depends on the theme: the default store loads the plain blog page here,
        // and after the for-him item the same drawer entry loads the page with the him suffix.
        assertEquals("https://shop.example/blog/", shadowOf(page).getLastLoadedUrl());
        assertEquals(main.getString(R.string.title_blog), main.getSupportActionBar().getTitle());

        // The toolbar's navigation button, found by navigationButton, leaves the blog for the
        // dashboard.
        navigationButton(main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof DashboardFragment);

        // Picking the for-him item switches the theme, so reopening the blog must load the other
        // page.
        drawer(main, R.id.nav_for_her_him);
        drawer(main, R.id.nav_blog);
        page = shown(main).getView().findViewById(R.id.webview_Ad);
        assertEquals("https://shop.example/blog-him/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void ourHistoryShowsTheStoreTexts() {
        MainActivity main = AppRun.openShop();

        drawer(main, R.id.nav_our_history);
        Fragment history = shown(main);
        assertTrue(history instanceof OurHistoryFragment);
        assertEquals("A box of hand-picked beauty and grooming products, delivered every month.",
                text(history.getView(), R.id.tv_our_history_desc_OH));
        assertEquals("Featured products", text(history.getView(), R.id.btn_featured_products_OH));
    }

    @Test
    public void chatOpensTheChatScreen() {
        MainActivity main = AppRun.openShop();

        // Cleared before the drawer tap, so AppRun.next finds the chat activity rather than one
        // started while the app opened.
        forgetStarted();
        drawer(main, R.id.nav_contact_us);
        ZopimChatActivity chat = AppRun.next(ZopimChatActivity.class);
        assertTrue(chat.getWindow().getDecorView().isShown());
    }

    @Test
    public void socialLinkOpensTheAppOrElseItsWebPage() {
        MainActivity main = AppRun.openShop();
        // as on a device: a link that no installed app opens fails, and a browser opens web pages
        shadowOf(AppRun.app()).checkActivities(true);
        // At first only the https handler exists, so the first Instagram tap cannot open the app
        // scheme and the link falls back to the web page.
        installHandler("browser", "https");
        forgetStarted();

        socialLink(main, R.string.screens_follow_instagram).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("https://www.instagram.com/samplestoreme/", web.getDataString());

        // With a handler for the instagram scheme installed, the same tap now starts the app link,
        // aimed at the handler's package.
        installHandler("com.instagram.android", "instagram");
        socialLink(main, R.string.screens_follow_instagram).performClick();
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals("instagram://user?username=samplestoreme", app.getDataString());
        assertEquals("com.instagram.android", app.getPackage());

        // getNextStartedActivity hands out and removes one intent per call, so each remaining
        // check reads the intent of its own tap.
        socialLink(main, R.string.screens_follow_twitter).performClick();
        assertEquals("https://twitter.com/SampleStoreME", shadowOf(main).getNextStartedActivity().getDataString());

        socialLink(main, R.string.screens_follow_facebook).performClick();
        assertEquals("https://www.facebook.com/SampleStoreME/", shadowOf(main).getNextStartedActivity().getDataString());

        socialLink(main, R.string.screens_follow_youtube).performClick();
        assertEquals("https://www.youtube.com/user/SampleStoreME", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void ksaStoreHasItsOwnBlogAndAccounts() {
        // These arguments open the store this test is named for; the next line checks that it uses
        // the for-him theme.
        MainActivity main = AppRun.openShop(2, 1, true);
        assertTrue(AppController.getInstance().isThemeForHim());
        shadowOf(AppRun.app()).checkActivities(true);
        installHandler("browser", "https");

        drawer(main, R.id.nav_blog);
        WebView page = shown(main).getView().findViewById(R.id.webview_Ad);
        // Although its theme is for him, this store loads the plain blog page, and its social
        // links below name its own accounts.
        assertEquals("https://shop.example/blog/", shadowOf(page).getLastLoadedUrl());

        socialLink(main, R.string.screens_follow_instagram).performClick();
        assertEquals("https://www.instagram.com/samplestoresa/", shadowOf(main).getNextStartedActivity().getDataString());
        socialLink(main, R.string.screens_follow_facebook).performClick();
        assertEquals("https://www.facebook.com/samplestoreksa/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void mirrorAsksForTheCameraAndShowsItWhenAllowed() {
        // A front-facing camera is registered under index 0 before the shop opens, so the mirror
        // has a camera to open once allowed.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        MainActivity main = AppRun.openShop();

        drawer(main, R.id.nav_mirror);
        // The drawer tap asks for the camera permission instead of showing the mirror; the test
        // answers that request itself through onRequestPermissionsResult, reusing the request code
        // and permissions it read.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // A denial shows a toast and leaves the dashboard on screen.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof DashboardFragment);

        // The permission is granted to the application as well as in the answer, so the app's
        // later checks find it held.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mirror = shown(main);
        assertTrue(mirror instanceof MirrorFragment);
        assertEquals(View.VISIBLE, mirror.getView().findViewById(R.id.sv_mirror).getVisibility());
        // 0 is the index given to addCameraInfo above, so the mirror opened the front camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // once allowed, the mirror opens at once
        drawer(main, R.id.nav_blog);
        drawer(main, R.id.nav_mirror);
        assertTrue(shown(main) instanceof MirrorFragment);
        // The action bar title is set on this second entry too, not only after the permission
        // answer.
        assertEquals("Mirror", main.getSupportActionBar().getTitle());
    }

    /** Forgets the screens started so far (MainActivity's own location permission request among them). */
    private static void forgetStarted() {
        // Each call removes one started intent and null means none are left, so the loop ends with
        // the record empty.
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) {
            // skip
        }
    }

    /** Picks an item of the drawer menu, as a tap on it does. */
    private static void drawer(MainActivity main, int item) {
        NavigationView navigation = main.findViewById(R.id.nv_footer_navigation);
        // performIdentifierAction runs the item's selection handling as a tap would, without
        // opening the drawer; idling the main looper lets the fragment change finish before the
        // caller reads shown.
        navigation.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View navigationButton(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Returns the first ImageButton among the toolbar's children, taken as its navigation
        // button; with none the test fails with an AssertionError.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** The social link in the drawer's footer with this label. */
    private static View socialLink(MainActivity main, int label) {
        // Only the footer's view tree is searched, and the label comes from the app's string
        // resources, so the test matches the text the app itself shows.
        View found = find(main.findViewById(R.id.footer_navigation_view), main.getString(label));
        assertNotNull(found);
        return found;
    }

    private static View find(View view, String label) {
        // Depth-first: a view is checked before its children, children in order, and the first
        // TextView whose text equals the label is returned; contentEquals compares the text's
        // characters, so spans on it do not matter.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when neither this view nor any view below it matches; socialLink turns that into a
        // failed assertNotNull.
        return null;
    }

    /** Installs an app with an activity that opens VIEW links of this scheme. */
    private static void installHandler(String packageName, String scheme) {
        // The component name is the package plus a Viewer suffix; addActivityIfNotPresent does
        // nothing if that activity is already there.
        ComponentName viewer = new ComponentName(packageName, packageName + ".Viewer");
        shadowOf(AppRun.app().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The DEFAULT category is required for an activity to receive implicit startActivity
        // intents, so without it the links would not resolve to this handler.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(AppRun.app().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
