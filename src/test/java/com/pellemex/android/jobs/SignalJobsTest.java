package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.pellemex.android.AppRun;
import com.pellemex.android.MainActivity;
import com.pellemex.android.SplashActivity;
import com.pellemex.android.StoreSetupActivity;
import com.pellemex.android.fb_notification.MyFirebaseMessagingService;
import com.pellemex.android.fragment.DashboardFragment;
import com.pellemex.android.singleton.AppLocationManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import shopserver.TestHooks;

/**
 * A OneSignal notification opened, an FCM message shown and opened, the app's location reported on
 * install and on start; for a returning shopper of the English UAE store.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalJobsTest {

    private boolean appStarted;

    @Before
    public void returningShopper() {
        AppRun.server();
        AppRun.returningShopper(1, 1, false);
        appStarted = AppLocationManager.isAppStart;
    }

    @After
    public void restoreProcessState() {
        AppLocationManager.isAppStart = appStarted;
        AppRun.closeApp();
    }

    /** An opened order notification brings the app up on its home screen; another kind is left alone. */
    @Test
    public void openedOrderNotificationOpensTheApp() throws Exception {
        opened("{\"screen_name\":\"promotion\"}");
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        opened("{\"screen_name\":\"order_detail\",\"order_id\":\"100000042\"}");
        SplashActivity splash = AppRun.next(SplashActivity.class);
        assertEquals("100000042", new JSONObject(splash.getIntent().getStringExtra("notification_data")).getString("order_id"));
        AppRun.next(StoreSetupActivity.class);
        shown(AppRun.next(MainActivity.class), DashboardFragment.class);
    }

    /** An FCM data message is shown as a notification whose tap opens the app with the message. */
    @Test
    public void pushMessageIsShownAndOpensTheApp() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm.googleapis.com").addData("title", "Your box is on its way").build());
        NotificationManager notifications = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(123);
        assertEquals("Your box is on its way", shadowOf(shown).getContentTitle().toString());
        assertEquals("Hello world", shadowOf(shown).getContentText().toString());

        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm.googleapis.com")
                .addData("title", "New box").addData("body", "The June box is here").build());
        assertEquals(1, shadowOf(notifications).size());
        shown = shadowOf(notifications).getNotification(123);
        assertEquals("The June box is here", shadowOf(shown).getContentText().toString());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        AppRun.next(StoreSetupActivity.class);
        MainActivity main = AppRun.next(MainActivity.class);
        assertEquals("The June box is here", main.getIntent().getBundleExtra("push").getString("body"));
        shown(main, DashboardFragment.class);
    }

    /** The first location fix after install is sent as the install; a later start sends its last known place. */
    @Test
    public void locationIsSentOnInstallAndOnStart() {
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppLocationManager.isAppStart = false;
        double latitude = 24 + (System.nanoTime() % 100000) / 1e6;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(54.37);
        fix.setTime(System.currentTimeMillis());

        AppRun.openShop();
        LocationManager locations = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);
        AppRun.waitUntil("the install event", () -> events(latitude).size() == 1);
        assertEquals("app_install", events(latitude).get(0).get("event_type"));
        assertEquals("54.37", events(latitude).get(0).get("longitude"));

        // The next start of the app (a new process): no fresh fix comes, so the last known one is sent.
        AppLocationManager.isAppStart = false;
        AppRun.openShop();
        AppRun.waitUntil("the start event", () -> events(latitude).size() == 2);
        assertEquals("app_start", events(latitude).get(1).get("event_type"));
    }

    /** The set_app_location events the server kept for this latitude. */
    private static List<Map<String, Object>> events(double latitude) {
        List<Map<String, Object>> events = TestHooks.appLocations(AppRun.server());
        events.removeIf(event -> !String.valueOf(latitude).equals(event.get("latitude")));
        return events;
    }

    /** OneSignal reports the opened notification to the handler the app registered at start. */
    private static void opened(String additionalData) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject(additionalData);
        Field builder = OneSignal.class.getDeclaredField("mInitBuilder");
        builder.setAccessible(true);
        Field handler = builder.getType().getDeclaredField("mNotificationOpenedHandler");
        handler.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) handler.get(builder.get(null))).notificationOpened(result);
    }
}
