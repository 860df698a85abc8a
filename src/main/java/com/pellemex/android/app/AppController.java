/*
 * Acts as the application object. onCreate wires up crash reporting, Globals, event tracking,
 * Adjust session callbacks, tag manager, chat, session managers, a process-wide cookie store, push
 * notifications and analytics, then logs the signing key hash. Afterwards the static instance
 * gives the rest of the app a lazily built Volley request queue, network checks, session-based
 * theme and store flags, and a translation map loaded from a JSON file in app storage. It also
 * provides screen-width-based view sizing and tinted drawables. The static helpers read mInstance,
 * so they work only after onCreate has set it.
 */
package com.pellemex.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.pellemex.android.Globals;
import com.pellemex.android.R;
import com.pellemex.android.eventtracking.EventTracker;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.model.CartProductData;
import com.pellemex.android.model.StoresData;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.session_manager.UserSessionManager;
import com.pellemex.android.singleton.StoreViewManager;
import com.pellemex.android.style.StyleConfigApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;
import com.telr.mobile.sdk.TelrApplication;
import com.zopim.android.sdk.api.ZopimChat;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppController extends TelrApplication {


    /**
     * Default Volley tag: requests queued without an explicit tag get it, so
     * cancelPendingRequests(TAG) cancels them together.
     */
    public static final String TAG = "AppController";
    /**
     * Public and mutable, shared by any code holding the application; nothing here fills or clears
     * it.
     */
    public List<CartProductData> cartProductDataList = new ArrayList<>();
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private RequestQueue mRequestQueue;
    /**
     * Set in onCreate; until then getInstance() returns null and the static helpers that read it
     * throw.
     */
    private static AppController mInstance;
    public SessionManager sessionManager;
    /**
     * Filled by loadLanguageFile and read by getKeyFromValue; entries accumulate across loads and
     * are never cleared here.
     */
    HashMap<String, String> languageKeyValue = new HashMap<>();
    UserSessionManager userSessionManager;

    public static synchronized AppController getInstance() {
        return mInstance;
    }


    /**
     * Counts only an active network that is connected; one still connecting yields false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) mInstance.getSystemService(mInstance.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Checks only the type of the active network, not isConnected, so a Wi-Fi network still
     * connecting also yields true; mobile data or no network yields false.
     */
    public static boolean isWiFiConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) mInstance.getSystemService(mInstance.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends "\n" after every line read, including the last, so input "a\nb" returns "a\nb\n".
     * Decoding uses the platform default charset, and closing the reader also closes the given
     * stream.
     */
    public static String convertStreamToString(java.io.InputStream is)
            throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Returns a File under the app's private data directory without creating the file itself;
     * returns null only when the directory is missing and cannot be created.
     */
    public static File getOutputMediaFile(String fileName) {

        String storagePath = "/data/data/" + AppController.getInstance().getPackageName();
        File mediaStorageDir = new File(storagePath);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Started before the rest so failures during the later setup are reported.
        Fabric.with(this, new Crashlytics());

        // Must precede the Config calls and session managers below, which receive mInstance or may
        // call getInstance().
        mInstance = this;
        MultiDex.install(this);

        Globals.getInstance().Config(this);

        //Event Tracking
        EventTracker eventTracker = new EventTracker();
        eventTracker.Config(mInstance);

        // Adjust Event Tracking
        registerActivityLifecycleCallbacks(new AppController.AdjustLifecycleCallbacks());

        GoogleTagManager googleTagManager = new GoogleTagManager();
        googleTagManager.Config(mInstance);

        ZopimChat.init("YOUR_ZOPIM_ACCOUNT_KEY");

        sessionManager = new SessionManager(mInstance);
        userSessionManager = new UserSessionManager(mInstance);

        // Installs an in-memory cookie store for HttpURLConnection, which Volley's default stack
        // uses. Session cookies set by the server are then sent on later requests for the life of
        // the process.
        CookieHandler.setDefault(new CookieManager());

        // OneSignal
        OneSignal.startInit(this)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new ExampleNotificationReceivedHandler())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Google analytics
        sAnalytics = GoogleAnalytics.getInstance(this);

        // Runs after all SDKs are set up and only writes to the log.
        generatePACKAGEHASHKEY();
    }

    /**
     * Lazily creates one tracker from the global_tracker XML config; synchronized so concurrent
     * first calls share one instance. It relies on sAnalytics having been set in onCreate.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    public int getSelectedStoreId() {
        return sessionManager.getStoreId();
    }

    public boolean isThemeForHim() {
        if (sessionManager.getThemeForHis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the stored gender code is exactly 1; every other code gives false.
     */
    public boolean isThemeForLoginHimHer() {
        int userGender = userSessionManager.getUserGender();
        if (userGender == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any failure is logged and yields "", so callers get an empty string rather than an
     * exception. Failures include getOutputMediaFile returning null, a missing file or a read
     * error.
     */
    private String readLanguageJSONFileFromFile() {
        String languageJsonText = "";

        try {

            AppController mApplication = AppController.getInstance();
            File languageFile = mApplication.getOutputMediaFile("languages.json");
            File file = new File(languageFile.getAbsolutePath());
            InputStream is = new FileInputStream(file);
            languageJsonText = com.pellemex.android.app.AppController.convertStreamToString(is);
            is.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return languageJsonText;
    }


    /**
     * Expects a JSON array of objects, each with a "language" code and a "strings" object; each
     * matching entry's pairs are copied into languageKeyValue. Example:
     * [{"language":"en","strings":{"cart":"Cart"}}] with curLang "en" maps "cart" to "Cart". Empty
     * or unparsable text throws JSONException, which is logged and leaves the map as it was. A
     * failure midway keeps the entries already copied.
     */
    public void loadLanguageFile(String curLang) {
        String langText = readLanguageJSONFileFromFile();
        try {
            JSONArray langArray = new JSONArray(langText);
            langArray.getJSONObject(0).equals(curLang);

            for (int i = 0; i < langArray.length(); i++) {
                JSONObject explrObject = langArray.getJSONObject(i);
                String language = (explrObject.getString("language"));
                if (language.equals(curLang)) {
                    JSONObject obj = new JSONObject(explrObject.getString("strings"));
                    Iterator<String> iter = obj.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String value = obj.getString(key);

                        languageKeyValue.put(key, value);
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the loaded translation for the key, or the key itself when no non-empty translation
     * exists. For example, getKeyFromValue("cart") returns "cart" until a language file supplies
     * it.
     */
    public String getKeyFromValue(String key) {
        String value = languageKeyValue.get(key);
        if (TextUtils.isEmpty(value) || value == null) {
            return key;
        } else {
            value = languageKeyValue.get(key);
        }
        return value;
    }

    /**
     * Built on first use from the application context, so the queue never holds an Activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * A null or empty tag falls back to TAG.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Tags with TAG, so these requests cancel together with untagged ones from the other overload.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Cancels every queued and in-flight request with this tag; does nothing if no queue has been
     * built yet.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public int getScreenHeightSize() {
        return mInstance.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidthSize() {
        return mInstance.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sets height to 57% of the screen width, truncated: on a 1080 px wide screen 1080 × 0.57 =
     * 615.6 gives 615 px. The view must already have layout params, from inflation or a parent, or
     * getLayoutParams() returns null and this throws. The sizing helpers below follow the same
     * pattern with other fractions.
     */
    public void setDefaultHeightOfGroup(ImageView headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        int width = (int) (screenWidth * .57f);
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = width;
        headerImgView.setMinimumHeight(width);
        headerImgView.requestLayout();
    }

    public void setDefaultHeightOfSliderPager(ViewPager headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        // 45% of width: 1080 px gives 486 px.
        int width = (int) (screenWidth * .45f);
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = width;
        headerImgView.setMinimumHeight(width);
        headerImgView.requestLayout();
    }

    public void setDefaultHeightOfSliderPagerDashboard(ViewPager headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        // 88% of width: 1080 px gives 950 px, from 950.4 truncated.
        int width = (int) (screenWidth * .88f);
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = width;
        headerImgView.setMinimumHeight(width);
        headerImgView.requestLayout();
    }

    public void setlinearheight(LinearLayout headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        int width = (int) (screenWidth * .50f);
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = width;
        headerImgView.setMinimumHeight(width);
        headerImgView.requestLayout();
    }

    public void setDefaultHeightOfImage(ImageView headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        int width = (int) (screenWidth * .52f);
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = width;
        headerImgView.setMinimumHeight(width);
        headerImgView.requestLayout();
    }

    public void setSmallImageForPager(ImageView headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        int width = (int) (screenWidth * .20f);
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = width;
        headerImgView.setMinimumHeight(width);
        headerImgView.requestLayout();
    }

    public void setSmallImageForPager2(ImageView headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        int width = (int) (screenWidth * .30f);
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = width;
        headerImgView.setMinimumHeight(width);
        headerImgView.requestLayout();
    }

    public void setHowItsWorkImageForPager(ImageView headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        int width = (int) (screenWidth * .61f);
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = width;
        headerImgView.setMinimumHeight(width);
        headerImgView.requestLayout();
    }

    /**
     * Also fixes the width to the full screen width; height is 53%, so 1080 px gives 572 px.
     */
    public void setPastBoxImageForPager(ImageView headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        int height = (int) (screenWidth * .53f);
        int width = (int) screenWidth;
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        headerImgView.setMinimumHeight(height);
        headerImgView.requestLayout();
    }

    public void setRaveBoxImageForPager(ImageView headerImgView) {
        float screenWidth = this.getInstance().getResources().getDisplayMetrics().widthPixels;
        // Here width holds half the screen width and height the full width. A 1080 px screen gives
        // a view 1080 px wide and 540 px tall, with 540 px minimums on both axes.
        int width = (int) (screenWidth * 1.0f / 2f * 1f);
        int height = (int) screenWidth;
        ViewGroup.LayoutParams layoutParams = headerImgView.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = height;
        headerImgView.setMinimumWidth(width);
        headerImgView.setMinimumHeight(width);
        headerImgView.requestLayout();
    }

    /**
     * True only when the configured store name equals the Arabic label. Any exception while
     * reading the store config, such as a missing callback or config, is logged and yields false.
     */
    public boolean isRTLLayout() {
        try {
            if (StoreViewManager.storeViewCallBack.getStoreConfig().getStore_name() == null && StoreViewManager.storeViewCallBack.getStoreConfig().getStore_name().isEmpty() && StoreViewManager.storeViewCallBack.getStoreConfig().getStore_name().equals("null")) {
                return false;
            } else if (StoreViewManager.storeViewCallBack.getStoreConfig().getStore_name().equals("العربية")) {
                return true;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return false;
    }

    /**
     * Compares the store id saved in the session with the KSA id from Globals.
     */
    public boolean isStoreKSA() {
        if (sessionManager.getStoreId() == Globals.getInstance().STORE_ID_KSA) {
            return true;
        } else {
            return false;
        }
    }

    //Theme Colors
    public Drawable getBigButtonBackground() {
        Drawable draw = getResources().getDrawable(R.drawable.button_background);
        int defaultClrCode = this.getResources().getColor(R.color.button_color);

        // Tint follows the theme: button_color for the "him" theme, button_color_her otherwise.
        // SRC_ATOP recolours the drawable's opaque pixels and keeps its shape.
        draw.setColorFilter((isThemeForHim()) ? getResources().getColor(R.color.button_color) : getResources().getColor(R.color.button_color_her), android.graphics.PorterDuff.Mode.SRC_ATOP);
        return draw;
    }

    public Drawable getBigButtonNormalSpecificColorBackground(int colorCode) {
        Drawable draw = getResources().getDrawable(R.drawable.button_background);
        draw.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
        return draw;
    }

    public Drawable getBigButtonSpecificColorBackground(int colorCode) {
        Drawable draw = getResources().getDrawable(R.drawable.round_corner_btn_bg);

        draw.setColorFilter(colorCode, android.graphics.PorterDuff.Mode.SRC_ATOP);
        return draw;
    }

    public Drawable setCustomDotColorBackground() {
        Drawable draw = getResources().getDrawable(R.drawable.selecteditem_dot);
        draw.setColorFilter(getResources().getColor(R.color.selected_dot), android.graphics.PorterDuff.Mode.SRC_ATOP);
        return draw;
    }

    public Drawable setDrawableColor(int colorCodefromResource, int resourceID) {
        Drawable draw = getResources().getDrawable(resourceID);
        draw.setColorFilter(getResources().getColor(colorCodefromResource), android.graphics.PorterDuff.Mode.SRC_ATOP);
        return draw;
    }

    public Drawable getSmallButtonBackground() {
        Drawable draw = getResources().getDrawable(R.drawable.button_background);
        // The colour string comes from the loaded style data, which must already be present.
        // Color.parseColor throws IllegalArgumentException for a string it does not recognize.
        draw.setColorFilter(Color.parseColor(StyleConfigApplication.styleData.getSmall_button_color()), android.graphics.PorterDuff.Mode.SRC_ATOP);
        return draw;
    }

    public Drawable getGrayButtonBackground() {
        Drawable draw = getResources().getDrawable(R.drawable.round_button_bg);
        draw.setColorFilter(getResources().getColor(R.color.gray), android.graphics.PorterDuff.Mode.SRC_ATOP);

        return draw;
    }

    /**
     * For each certificate the APK is signed with, logs the Base64 of its SHA-1 digest under the
     * tag "KeyHash:". Both checked exceptions are ignored, so a failure simply logs nothing.
     */
    public void generatePACKAGEHASHKEY() {
        try {
            String packageName = getApplicationContext().getPackageName();
            PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }


    }

    /**
     * Falls back to "1.0" only when the package lookup fails.
     */
    public String getAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    public Drawable getBorderColorBackground() {
        Drawable draw = getResources().getDrawable(R.drawable.border_offer_1);
        draw.setColorFilter(Color.parseColor(StyleConfigApplication.styleData.getBig_button_color()), android.graphics.PorterDuff.Mode.SRC_ATOP);
        return draw;
    }

    public Drawable getBorderSpecificColorBackground(int color) {
        Drawable draw = getResources().getDrawable(R.drawable.border_offer_1);
        draw.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        return draw;
    }

    public Drawable getTopCornerSpecificColorBackground(int color) {
        Drawable draw = getResources().getDrawable(R.drawable.top_corner_curve_bg_birthdate);
        draw.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        return draw;
    }

    public Drawable getBottomCornerSpecificColorBackground(int color) {
        Drawable draw = getResources().getDrawable(R.drawable.bottom_corner_curve_bg);
        draw.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);

        return draw;
    }

    /**
     * Registered once in onCreate, so every activity's resume and pause are forwarded to Adjust
     * for session tracking; the other lifecycle events are ignored.
     */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) { }

        @Override
        public void onActivityStarted(Activity activity) { }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

        @Override
        public void onActivityDestroyed(Activity activity) { }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) { }
    }

    /**
     * Builds a new list on each call with two entries, UAE first and KSA second. Each entry takes
     * its id, name, base URL and header token from Globals.
     */
    public List<StoresData> getStoresListArray() {
        List<StoresData> list = new ArrayList<>();

        StoresData storesData = new StoresData();
        storesData.setStore_id(Globals.getInstance().STORE_ID_UAE);
        storesData.setStore_name(Globals.getInstance().STORE_NAME_UAE);
        storesData.setStore_url(Globals.getInstance().BASE_URL_UAE);
        storesData.setStore_token(Globals.getInstance().HEADER_TOKEN_UAE);
        list.add(storesData);

        storesData = new StoresData();
        storesData.setStore_id(Globals.getInstance().STORE_ID_KSA);
        storesData.setStore_name(Globals.getInstance().STORE_NAME_KSA);
        storesData.setStore_url(Globals.getInstance().BASE_URL_KSA);
        storesData.setStore_token(Globals.getInstance().HEADER_TOKEN_KSA);
        list.add(storesData);

        return list;

    }


}
