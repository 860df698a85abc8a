package com.pellemex.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pellemex.android.session_manager.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Test support: runs the app against the shop server from stubs/ the way Android runs it, and waits for the
 * server's answers, which Volley delivers through the main looper.
 */
public final class AppRun {

    private AppRun() {
    }

    public static ShopServer server() {
        try {
            return ShopServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper in step with real time until the condition holds (at most 20 s). */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and shows the activity of this type that the app started last (waiting for it), as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " to be started", () -> {
            Intent intent;
            // the host hands back the latest start first; other starts (e.g. permission requests) are passed over
            while (started[0] == null && (intent = shadowOf(app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    started[0] = intent;
                }
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Launches the app from the home screen: the manifest's launcher activity. */
    public static SplashActivity launch() {
        server();
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** A returning shopper (English UAE store, theme chosen) launches the app and reaches the home screen. */
    public static MainActivity openShop() {
        SessionManager session = new SessionManager(app());
        session.setStoreId(1);
        session.setStoreViewStoreId(1);
        session.setKeyGender(true);
        launch();
        next(StoreSetupActivity.class);
        return next(MainActivity.class);
    }
}
