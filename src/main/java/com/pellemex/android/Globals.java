package com.pellemex.android;

import android.content.Context;

import com.pellemex.android.session_manager.SessionManager;

/**
 * Build switches, SDK keys and the two country stores. Config must run before anything touches
 * Webservices, which copies HEADER_TOKEN once when its class loads.
 */
public class Globals {

    private static Globals ourInstance = new Globals();

    public static Globals getInstance() {
        return ourInstance;
    }

    private Globals() {

    }

    /************************************
     * Build switches
     ***********************************/
    // Turns the Firebase / Google Analytics / Tag Manager tracking on.
    public static boolean isGTMEnable = true;
    // Picks the sandbox GTM container, Adjust environment, PayPal environment, Telr test mode and
    // HyperPay test mode.
    public static boolean isSandbox = true;

    /************************************
     * SDK keys (sandbox placeholders)
     ***********************************/
    // A well-formed placeholder (12 lower-case letters and digits), not a real Adjust app.
    public static String adjustAppToken = "sandbox00000";

    public static String SANDBOX_PAYPAL_ID = "sandbox-paypal-client-id";
    public static String PRODUCTION_PAYPAL_ID = "production-paypal-client-id";
    public static String PAYPAL_MERCHANT_NAME = "Shop";

    public static String Telr_STORE_ID = "00000";
    public static String Telr_KEY = "sandbox-telr-key";

    /************************************
     * Stores
     ***********************************/
    public int STORE_ID_UAE = 1;
    public int STORE_ID_KSA = 2;

    // Translation keys of the store names.
    public String STORE_NAME_UAE = "k_uae";
    public String STORE_NAME_KSA = "k_ksa";

    public String BASE_URL_UAE;
    public String BASE_URL_KSA;

    public String HEADER_TOKEN_UAE = "sandbox-uae-token";
    public String HEADER_TOKEN_KSA = "sandbox-ksa-token";

    /************************************
     * Selected store
     ***********************************/
    public String BASE_URL;
    public String HEADER_TOKEN = HEADER_TOKEN_UAE;

    /************************************
     * Theme and version
     ***********************************/
    public String CONFIG_URL;
    public String CONFIG_HEADER_TOKEN = "sandbox-config-token";

    /**
     * Builds the URLs from the server address setting and selects the saved store, the UAE store
     * when none is saved yet.
     */
    public void Config(Context context) {
        String serverUrl = context.getString(R.string.server_url);
        BASE_URL_UAE = serverUrl + "uae/";
        BASE_URL_KSA = serverUrl + "ksa/";
        CONFIG_URL = serverUrl + "config/";

        setStore(new SessionManager(context).getStoreId());
    }

    /**
     * Points BASE_URL and HEADER_TOKEN at the given store. Any id other than the KSA one selects
     * the UAE store.
     */
    public void setStore(int storeId) {
        if (storeId == STORE_ID_KSA) {
            BASE_URL = BASE_URL_KSA;
            HEADER_TOKEN = HEADER_TOKEN_KSA;
        } else {
            BASE_URL = BASE_URL_UAE;
            HEADER_TOKEN = HEADER_TOKEN_UAE;
        }
    }
}
