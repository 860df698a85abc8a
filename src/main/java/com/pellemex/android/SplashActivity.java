/*
 * Splash screen that sets up crash handling and the style and theme singletons, then after a fixed
 * delay loads a Google Tag Manager container and moves to StoreSetupActivity. onCreate starts a
 * BackgroundTask that sleeps START_ACTIVITY_SLEEP_TIME milliseconds, then calls
 * setUpGoogleTagManager. The container result callback calls startMainActivity whether or not the
 * load succeeded. That method builds the next intent from the navigation flags, any deep-link or
 * notification extras and the push bundle, then finishes the splash.
 */
package com.pellemex.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.pellemex.android.errorhandling.HandleAppCrash;
import com.pellemex.android.google_tag_manager.ContainerHolderSingleton;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;
import com.pellemex.android.singleton.ThemeManger;
import com.pellemex.android.style.StyleConfigApplication;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the container load starts. Example: 2300 ms plus the 2000 ms
     * container timeout gives about 4.3 seconds before StoreSetupActivity when the load runs to
     * its timeout.
     */
    private static int START_ACTIVITY_SLEEP_TIME = 2300;
    Context mContext;
    /**
     * Both flags are read from the launching intent and passed on to StoreSetupActivity unchanged.
     */
    boolean isFromNavigationSelection = false;
    boolean isFromNavigationLanguageSelection = false;
    private static final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;

    SessionManager sessionManager;
    UserSessionManager userSessionManager;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandleAppCrash.deploy(this, SplashActivity.class);
        setContentView(R.layout.activity_splash_screen);
        Intent mData = getIntent();
        if (mData != null) {
            isFromNavigationSelection = mData.getBooleanExtra("isFromNavigationSelection", false);
            isFromNavigationLanguageSelection = mData.getBooleanExtra("isFromNavigationLanguageSelection", false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up the layout extends behind a transparent status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        mContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Force Portrait Layout
        sessionManager = new SessionManager(this);
        userSessionManager = new UserSessionManager(this);
        // The style config is built here, and its style data is then published through the static
        // setter for screens that read StyleConfigApplication.styleData.
        StyleConfigApplication styleConfigApplication = new StyleConfigApplication(mContext);
        StyleConfigApplication.getInstance(mContext);
        ThemeManger.getInstance(mContext);
        StyleConfigApplication.setStyleData(styleConfigApplication.getStyleData());

        if (Globals.isGTMEnable) {
            GoogleTagManager mTag = new GoogleTagManager();
            mTag.Config(this);
            mTag.setScreenName(ScreenName.Splash, "");
        }

        // wait, then load the GTM container and move on
        new BackgroundTask().execute();

    }

    // setup GTM
    public void setUpGoogleTagManager() {
        // This runs on the BackgroundTask worker thread after the delay. Only the result callback
        // below moves on to the next screen.
        final TagManager tagManager = TagManager.getInstance(this);

        tagManager.setVerboseLoggingEnabled(true);


        final PendingResult<ContainerHolder> pending;
        // Globals.isSandbox chooses which container id is loaded, together with its matching
        // bundled raw resource.
        if (Globals.isSandbox) {
            pending = tagManager.loadContainerPreferNonDefault("GTM-MV5XFQ",
                    R.raw.gtm_mv5xfq);
        } else {
            pending = tagManager.loadContainerPreferNonDefault("GTM-WJVK85",
                    R.raw.gtm_wjvk85);
        }


        // The onResult method will be called as soon as one of the following happens:
        //     1. a saved container is loaded
        //     2. if there is no saved container, a network container is loaded
        //     3. the 2-second timeout occurs
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                // The holder is stored before the status check, so a failed load still leaves it
                // in ContainerHolderSingleton.
                ContainerHolderSingleton.setContainerHolder(containerHolder);
                Container container = containerHolder.getContainer();
                // On failure the macro and tag callbacks are not registered, but the app still
                // goes on to the next screen, so the splash does not wait on a bad load.
                if (!containerHolder.getStatus().isSuccess()) {
                    Log.e("IL", "failure loading container");
                    startMainActivity();
                    return;
                }
                ContainerHolderSingleton.setContainerHolder(containerHolder);
                // Callbacks are registered on the current container now, and the listener
                // registers them again on each newer container that becomes available.
                ContainerLoadedCallback.registerCallbacksForContainer(container);
                containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());

                startMainActivity();
            }
        }, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);

    }

    /**
     * A static nested class, since it needs no activity state; the static register method is
     * shared by the first load and later refreshes.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            // We load each container when it becomes available.
            Container container = containerHolder.getContainer();
            registerCallbacksForContainer(container);
        }

        public static void registerCallbacksForContainer(Container container) {
            // Register two custom function call macros to the container.
            container.registerFunctionCallMacroCallback("increment", new CustomMacroCallback());
            // Each macro name gets its own CustomMacroCallback instance.
            container.registerFunctionCallMacroCallback("mod", new CustomMacroCallback());
            // Register a custom function call tag to the container.
            container.registerFunctionCallTagCallback("custom_tag", new CustomTagCallback());
        }
    }

    /**
     * Only doInBackground does any work; the pre and post hooks just call super.
     */
    private class BackgroundTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            try {
                // If the sleep is interrupted, the stack trace is printed and
                // setUpGoogleTagManager is skipped, so this path does not go on to
                // startMainActivity.
                Thread.sleep(START_ACTIVITY_SLEEP_TIME);
                setUpGoogleTagManager();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }

    private void startMainActivity() {



            // Deep-link extras are copied only when isFromUri is true. Only the first matching
            // target is forwarded, in this order: cart, product detail, product, category,
            // gifting, vouchers, surveys, profile. Otherwise notification_data is passed on. The
            // push bundle is passed on always.
            Intent lOpenHome = new Intent(getApplicationContext(), StoreSetupActivity.class);

            if (getIntent() != null && getIntent().getBooleanExtra("isFromUri", false)) {
                lOpenHome.putExtra("isFromUri", getIntent().getBooleanExtra("isFromUri", false));
                // Example: with isFromUri true and both isMoveToCartPage and isMoveToProductPage
                // true, only isMoveToCartPage is forwarded, because the chain stops at the first
                // match.
                if (getIntent().getBooleanExtra("isMoveToCartPage", false)) {
                    lOpenHome.putExtra("isMoveToCartPage", getIntent().getBooleanExtra("isMoveToCartPage", false));
                } else if (getIntent().getBooleanExtra("isMoveToProductDetailPage", false)) {
                    Log.d("SplashLink","inProductSplashActicity"+getIntent().getStringExtra("products"));
                    lOpenHome.putExtra("isMoveToProductDetailPage", getIntent().getBooleanExtra("isMoveToProductDetailPage", false));
                    // fromWhere defaults to 0 when absent, and a missing products string is
                    // forwarded as null.
                    lOpenHome.putExtra("fromWhere", getIntent().getIntExtra("fromWhere", 0));
                    lOpenHome.putExtra("products", getIntent().getStringExtra("products"));

                } else if (getIntent().getBooleanExtra("isMoveToProductPage", false)) {
                    lOpenHome.putExtra("isMoveToProductPage", getIntent().getBooleanExtra("isMoveToProductPage", false));
                    // The product and category ids are forwarded as strings and are null when the
                    // incoming intent lacks them.
                    lOpenHome.putExtra("product_id", getIntent().getStringExtra("product_id"));
                } else if (getIntent().getBooleanExtra("isMoveToCategoryPage", false)) {
                    lOpenHome.putExtra("isMoveToCategoryPage", getIntent().getBooleanExtra("isMoveToCategoryPage", false));
                    lOpenHome.putExtra("category_id", getIntent().getStringExtra("category_id"));
                }
                else if (getIntent().getBooleanExtra("isMoveToGiftingPage", false)) {
                    lOpenHome.putExtra("isMoveToGiftingPage", getIntent().getBooleanExtra("isMoveToGiftingPage", false));
                    Log.d("SplashGift", "move to gifting page in uri reader acti" + getIntent().getBooleanExtra("isMoveToGiftingPage", false));
                } else if (getIntent().getBooleanExtra("isMoveToVouchersPage", false)) {
                    lOpenHome.putExtra("isMoveToVouchersPage", getIntent().getBooleanExtra("isMoveToVouchersPage", false));
                } else if (getIntent().getBooleanExtra("isMoveToSurveysPage", false)) {
                    lOpenHome.putExtra("isMoveToSurveysPage", getIntent().getBooleanExtra("isMoveToSurveysPage", false));
                } else if (getIntent().getBooleanExtra("isMoveToProfilePage", false)) {
                    lOpenHome.putExtra("isMoveToProfilePage", getIntent().getBooleanExtra("isMoveToProfilePage", false));
                } else {
                    // notification data
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        if (getIntent().getExtras().getString("notification_data") != null) {
                            lOpenHome.putExtra("notification_data", getIntent().getExtras().getString("notification_data"));
                        }

                    }
                }
            }
            // isMove is set to 1 on every launch from here, along with both navigation flags,
            // whether or not a deep link was present.
            lOpenHome.putExtra("isMove", 1);
            lOpenHome.putExtra("push", getIntent().getBundleExtra("push"));
            lOpenHome.putExtra("isFromNavigationSelection", isFromNavigationSelection);
            lOpenHome.putExtra("isFromNavigationLanguageSelection", isFromNavigationLanguageSelection);
            startActivity(lOpenHome);
            // Finishing removes the splash from the task, so back from StoreSetupActivity does not
            // return here.
            finish();

    }


}
