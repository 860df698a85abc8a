package com.pellemex.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.UserData;
import com.pellemex.android.services.RegisterService;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Test support: runs the app against the shop server from stubs/ the way Android runs it, and waits for the
 * server's answers, which Volley delivers through the main looper.
 */
public final class AppRun {

    /** The activities that open started in this test, which closeApp closes. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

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

    /** The intent of the latest start of an activity of this type (waiting for it); the other starts are passed over. */
    public static Intent started(Class<? extends Activity> type) {
        final Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " to be started", () -> {
            Intent intent;
            // the host hands back the latest start first; other starts (e.g. permission requests) are passed over
            while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
                if (found[0] == null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Creates and shows the activity of this type that the app started last (waiting for it), as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        return open(type, started(type));
    }

    /** Creates and shows an activity for this intent, as Android would; closeApp closes it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        OPENED.add(screen);
        return screen.setup().get();
    }

    /**
     * Closes the activities that open and next opened, the last first, as Android does when the app ends: their screens'
     * timers stop with them and post nothing into the next test.
     */
    public static void closeApp() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).close();
        }
        OPENED.clear();
    }

    /** Launches the app from the home screen: the manifest's launcher activity. */
    public static SplashActivity launch() {
        server();
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(SplashActivity.class, launcher);
    }

    /** A returning shopper (English UAE store, theme chosen) launches the app and reaches the home screen. */
    public static MainActivity openShop() {
        return openShop(1, 1, false);
    }

    /** A returning shopper of this store (1 UAE, 2 KSA), store view (1 English, 2 Arabic) and theme reaches the home screen. */
    public static MainActivity openShop(int store, int storeView, boolean forHim) {
        returningShopper(store, storeView, forHim);
        launch();
        next(StoreSetupActivity.class);
        return next(MainActivity.class);
    }

    /** The choices a returning shopper made at the first launch: store, store view, gender and theme. */
    public static void returningShopper(int store, int storeView, boolean forHim) {
        SessionManager session = new SessionManager(app());
        session.setStoreId(store);
        session.setStoreViewStoreId(storeView);
        session.setKeyGender(true);
        session.setThemeForHis(forHim);
    }

    /** A new customer signs up through the sign-up service and is kept as the sign-up screen keeps it. */
    public static void signUp(Activity activity, String email) {
        final boolean[] done = {false};
        RegisterService.getRegisterService(activity, "", email, "secret12", false, 2, "Sara", "Haddad", "Sara Haddad", new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {
            }

            @Override
            public void onResponse(JSONArray response, String message) {
                UserData user = new Gson().fromJson(response.optJSONObject(0).toString(), UserData.class);
                new UserSessionManager(activity).createLoginSession(user.getUser_id(), user.getUser_email(), user.getUser_name(),
                        user.getUser_prefix(), user.getFirst_name(), user.getLast_name(), Integer.parseInt(user.getLogin_type()),
                        user.getCart_qty(), user.getGender());
                done[0] = true;
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        waitUntil("the sign-up", () -> done[0]);
    }

    /** The text of this key in the app's language file. */
    public static String key(String key) {
        return AppController.getInstance().getKeyFromValue(key);
    }

    /** The newest showing dialog that holds this view, or null. */
    public static Dialog dialogWith(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The message of the warning dialog that shows up (waiting for it), closed then with OK. */
    public static String closeWarning() {
        waitUntil("a warning", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_warning_dialog_message) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_warning_dialog_message)).getText().toString();
        dialog.findViewById(R.id.btn_warning_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The message of the newest showing warning dialog, or null. */
    public static String warning() {
        Dialog dialog = dialogWith(R.id.tv_warning_dialog_message);
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_warning_dialog_message)).getText().toString();
    }

    /** The fragment that the activity's container shows now, or null. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The fragment of this type that the home screen's container shows (waiting until it is visible). */
    public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        waitUntil(type.getSimpleName() + " to show", () -> type.isInstance(shown(main)) && shown(main).isVisible());
        return type.cast(shown(main));
    }

    /** The view of the row at this position of the list (scrolled to, waiting for it). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the text view with this id in the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the text view with this id in the fragment's view. */
    public static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    /** The shown text view with exactly this text. */
    public static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest clickable view around it, as a finger would. */
    public static void tap(View view) {
        assertNotNull("nothing to tap", view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Hands the result the finished child screen set to the screen that started it, as Android does. */
    public static void answer(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** What a service handed its caller. */
    public static final class Answer implements APICallback {

        private JSONObject object;
        private JSONArray array;
        private String failure;
        public String message;
        private boolean done;

        @Override
        public void onResponse(JSONObject response, String message) {
            object = response;
            this.message = message;
            done = true;
        }

        @Override
        public void onResponse(JSONArray response, String message) {
            array = response;
            this.message = message;
            done = true;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
            done = true;
        }

        public JSONObject object() {
            waitUntil("the answer", () -> done);
            assertNotNull("answered " + failure, object);
            return object;
        }

        public JSONArray array() {
            waitUntil("the answer", () -> done);
            assertNotNull("answered " + failure, array);
            return array;
        }

        public String failure() {
            waitUntil("the answer", () -> done);
            assertFalse(object != null || array != null);
            return failure;
        }
    }
}
