/*
 * Holds the backend endpoint paths used by API calls in one eagerly created shared instance, plus
 * getters that read the base URL and header tokens from Globals. Most paths are built by prefixing
 * a group segment such as "catalog/" with "connector/", so WS_GET_CATEGORY becomes
 * "connector/catalog/get_shopby_categories". A few paths carry no prefix, such as the version,
 * theme and spot-product paths. The getters read Globals on every call, while the path strings and
 * HEADER_TOKEN are fixed once, when the instance is built during class initialization.
 */
package com.pellemex.android.api_request_response;

import android.content.Context;

import com.pellemex.android.Globals;

public class Webservices {

    /**
     * Created during class initialization, so HEADER_TOKEN copies Globals' value at first use of
     * this class; a token set in Globals afterwards is not seen by that field.
     */
    private static Webservices ourInstance = new Webservices();

    public static Webservices getInstance() {
        return ourInstance;
    }

    /**
     * Static, so every call to Config overwrites the same reference; nothing in this class reads
     * it back.
     */
    public static Context mInstance;

    /**
     * The static field keeps whatever context is passed alive, so a long-lived context such as the
     * application one fits here.
     */
    public void Config(Context instance) {
        mInstance = instance;
    }

    /**
     * Reads Globals on each call, so a base URL changed there is picked up on the next request.
     */
    public String getBASE_URL() {
        return Globals.getInstance().BASE_URL;
    }

    /**
     * Returns the same CONFIG_HEADER_TOKEN as getTHEME_URL_TOKEN, so the main API and the theme
     * endpoint share one token value.
     */
    public String getBASE_TOKEN() {
        return Globals.getInstance().CONFIG_HEADER_TOKEN;
    }

    public String getTHEME_URL() {
        return Globals.getInstance().CONFIG_URL;
    }

    public String getTHEME_URL_TOKEN() {
        return Globals.getInstance().CONFIG_HEADER_TOKEN;
    }

    /**
     * Instance fields initialize in textual order, and a path that uses a prefix declared below it
     * by simple name fails to compile as a forward reference. CONNECTOR must stay above the group
     * prefixes, and those above the paths built from them.
     */
    public String CONNECTOR = "connector/";
    public String CATALOG = CONNECTOR + "catalog/";
    public String CONFIG = CONNECTOR + "config/";
    public String CHECKOUT = CONNECTOR + "checkout/";
    public String CUSTOMER = CONNECTOR + "customer/";
    public String WISHLIST = CONNECTOR + "wishlist/";
    public String CONTACT = CONNECTOR + "contact/";
    /************************************
     * Header Token
     ***********************************/
    public String HEADER_TOKEN = Globals.getInstance().HEADER_TOKEN;

    /************************************
     * API Methods
     ***********************************/
    public String WS_GET_LATEST_VERSION = "get-version";
    /**
     * Used bare, with no "connector/" prefix, as is the version path above it.
     */
    public String WS_GET_THEME = "get-theme";
    public String WS_GET_CATEGORY = CATALOG + "get_shopby_categories";
    /**
     * Also unprefixed, under a "spotproduct/index/" group of its own rather than the catalog
     * group.
     */
    public String WS_GET_SPOT_PRODUCTS = "spotproduct/index/get_spot_products";
    public String WS_GET_CATEGORY_PRODUCTS = CATALOG + "get_all_products";
    public String WS_GET_CATEGORY_PRODUCT_DETAILS = CATALOG + "get_product_detail";
    public String WS_GET_SEARCH_TRENDING = CATALOG + "get_search_trending";
    public String WS_GET_STORE_VIEW = CONFIG + "get_store_view";
    public String WS_GET_STORE_GROUP_CONFIG = CONFIG + "get_groups";
    public String WS_GET_STORE_LOCATOR = CONFIG + "get_locator";
    public String WS_ADD_TO_CART = CHECKOUT + "add_to_cart";
    public String WS_EDIT_CART = CHECKOUT + "edit_cart";
    /**
     * Reading the cart uses the customer group, while adding and editing go through checkout.
     */
    public String WS_GET_CART = CUSTOMER + "get_cart";
    public String WS_GET_USER_PROFILE = CUSTOMER + "get_profile";
    public String WS_POST_UPDATE_USER_PROFILE = CUSTOMER + "change_user";
    public String WS_POST_CHANGE_USER_PROFILE_PASSWORD = CUSTOMER + "change_password";
    public String WS_POST_SIGN_IN = CUSTOMER + "sign_in";

    public String WS_POST_REGISTER_USER = CUSTOMER + "register";
    public String WS_POST_SOCIAL_MEDIA_LOGIN = CUSTOMER + "social_media_login";
    public String WS_POST_USER_FORGOT_PASSWORD = CUSTOMER + "forgot_password";
    public String WS_POST_USER_SIGNOUT = CUSTOMER + "sign_out";
    public String WS_GET_USER_ADDRESSES = CUSTOMER + "get_user_addresses";
    public String WS_POST_SAVE_USER_ADDRESSES = CUSTOMER + "save_address";
    public String WS_POST_GET_ORDER_CONFIG = CHECKOUT + "get_order_config";
    public String WS_POST_SAVE_SHIPPING_METHOD = CHECKOUT + "save_shipping_method";
    public String WS_POST_SAVE_PAYMENT_METHOD = CHECKOUT + "save_payment_method";
    public String WS_POST_PLACE_ORDER = CHECKOUT + "place_order";
    public String WS_POST_SET_COUPON_CODE = CHECKOUT + "set_coupon";
    /**
     * The path requested is checkout's get_city_details.
     */
    public String WS_POST_GET_ALLOWED_COUNTRIES = CHECKOUT + "get_city_details";
    public String WS_POST_CHECK_PHONE_VALIDATE = CHECKOUT + "check_phone_validate";
    public String WS_POST_SEND_PHONE_VALIDATE = CHECKOUT + "send_phone_validate";
    public String WS_POST_GET_ORDER_HISTORY = CUSTOMER + "get_order_history";
    public String WS_POST_GET_ORDER_DETAILS = CUSTOMER + "get_order_detail";
    public String WS_DELETE_CUSTOMER_ADDRESS = CUSTOMER + "delete_address";
    public String WS_UPDATE_CUSTOMER_ADDRESS = CUSTOMER + "update_address";
    /**
     * Single-product path; WS_ADD_PRODUCT_TO_WISHLIST further down uses the plural
     * add_products_to_wishlist path.
     */
    public String WS_ADD_TO_WISHLIST = WISHLIST + "add_product_to_wishlist";
    public String WS_GET_WISHLIST_PRODUCTS = WISHLIST + "get_wishlist_products";
    public String WS_REMOVE_PRODUCT_FROM_WISHLIST = WISHLIST + "remove_product_from_wishlist";
    public String WS_ADD_WISHLIST_PRODUCT_TO_CART = WISHLIST + "add_wishlist_product_to_cart";
    public String WS_LOAD_FAQ_PAGE = CONFIG + "get_faq";
    public String WS_LOAD_SHIPPING_AND_RETURN_POLICY_PAGE = CONFIG + "get_shipping_details";
    public String WS_LOAD_TERMS_AND_CONDITION_PAGE = CONFIG + "get_terms_condition";
    public String WS_GET_CURRENCY = CONFIG + "get_currency";
    public String WS_SET_CURRENCY = CONFIG + "set_currency";

    ///////////////////Payment options//////////////////

    public String WS_GET_HYPERPAY_TOKEN = CHECKOUT + "get_hyperpay_token";
    public String WS_GET_HYPERPAY_STATUS = CHECKOUT + "get_hyperpaystatus";
    public String WS_GET_PAYPAL_AMOUNT = CHECKOUT + "get_paypal_amount";
    public String WS_GET_CONTACT_DETAILS = CONFIG + "get_contact_details";
    public String WS_POST_REORDER = CHECKOUT + "reorder";
    public String WS_ADD_PRODUCT_TO_WISHLIST = WISHLIST + "add_products_to_wishlist";
    public String WS_GET_GUEST_WISHLIST = WISHLIST + "get_guest_wishlist";
    public String WS_GET_RECENT_ACTIVITY = CUSTOMER + "get_recent_activity";
    public String WS_POST_SEND_MAIL = CONTACT + "send_mail";
    public String WS_GET_OFFERS = CATALOG + "get_offers";
    public String WS_GET_REDEEM_OFFERS = CATALOG + "redeem_offers";
    public String WS_GET_REDEEM_GIFT = CHECKOUT + "redeem_gift";

    ///Referral system
    public String WS_GET_REFERRAL_DATA = CUSTOMER + "get_referral_data";

    public String WS_GET_BANNERS = CONFIG + "get_banners";

    public String WS_POST_GET_BEAUTY_PROFILE = CUSTOMER + "get_beauty_profile";

    public String WS_POST_SAVE_BEAUTY_PROFILE = CUSTOMER + "save_profile";

    public String WS_POST_EDIT_ORDER_STATUS = CHECKOUT + "edit_order_status";

    public String WS_POST_SET_APP_LOCATION = CONFIG + "set_app_location";

}
