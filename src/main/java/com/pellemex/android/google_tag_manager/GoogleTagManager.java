/*
 * Sends app events to Firebase Analytics, and screen views to both Firebase and the app's Google
 * Analytics tracker. Config must be called before any other method, because it creates the
 * FirebaseAnalytics instance that every track method uses. Each track method builds a fresh Bundle
 * and logs one event. Most methods reuse the ITEM_CATEGORY, ITEM_VARIANT and ITEM_BRAND parameters
 * as category, action and label slots. The home, blog and cart helpers use literal "category",
 * "action" and "label" keys instead.
 */
package com.pellemex.android.google_tag_manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pellemex.android.app.AppController;
import com.pellemex.android.model.ProductDetailData;
import com.pellemex.android.session_manager.UserSessionManager;
import com.pellemex.android.singleton.StoreViewManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleTagManager {

    Context mContext;
    UserSessionManager userSessionManager;
    FirebaseAnalytics firebaseAnalytics;

    /**
     * The context is kept for setScreenName, which casts it to Activity, so pass an Activity here
     * if screen names will be sent.
     */
    public void Config(Context context) {
        this.mContext = context;
        userSessionManager = new UserSessionManager(mContext);
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }


    public void trackGTMCategoryClick(int categoryID)
    {

        Bundle bundle = new Bundle();
        // The int id is widened to a long for the bundle.
        bundle.putLong(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryID);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
    }


    public void trackGTMTransaction
            (String coupon, Number subTotal, Number tax, Number shipping, String orderId) {
        // Each Number is turned into a double by printing and re-parsing it; for example, Integer
        // 12 gives "12" and then 12.0. A null argument prints as "null" and makes parseDouble
        // throw NumberFormatException.
        double subTotalValue = Double.parseDouble(String.valueOf(subTotal));
        double taxValue = Double.parseDouble(String.valueOf(tax));
        double shippingValue = Double.parseDouble(String.valueOf(shipping));
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.COUPON, coupon);
        // The currency code comes from the current store configuration at the moment of the call.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_code());
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, subTotalValue);
        // Tax is sent as its decimal text, for example 3 becomes "3.0", while value and shipping
        // are sent as doubles.
        bundle.putString(FirebaseAnalytics.Param.TAX, String.valueOf(taxValue));
        bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, shippingValue);
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
    }


    /**
     * Only product fields go into the event; the price must be non-null because floatValue() is
     * called on it.
     */
    public void trackGTMAddToCart
            (ProductDetailData productData, int qty, String cartID) {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Ecommerce");
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Add to bag");
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, productData.getProduct_name());
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(productData.getProduct_id()));
        bundle.putFloat(FirebaseAnalytics.Param.PRICE, productData.getProduct_price().floatValue());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
    }


    public void trackGTMProducts(ProductDetailData productData) // GTMProduct
    {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Products");
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, productData.getProduct_name());
        bundle.putFloat(FirebaseAnalytics.Param.PRICE, productData.getProduct_price().floatValue());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    /**
     * The flag picks the variant label, "Him" when true and "Products" otherwise.
     */
    public void trackGTMGifting(ProductDetailData productData, boolean isthemeForHim)
    {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");

        if (isthemeForHim) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Him");
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Products");
        }


        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, productData.getProduct_name());
        bundle.putFloat(FirebaseAnalytics.Param.PRICE, productData.getProduct_price().floatValue());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * A fixed Gifting / Submit button event with no parameters from the caller.
     */
    public void trackGTMGiftingForms() {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");

        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Gifting");


        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Submit");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void trackGTMVoucher(String brandName) // GTMVoucher
    {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");

        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Vouchers");

        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brandName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    /**
     * Logs the start of checkout with the coupon text and grand total, in the current store's
     * currency code.
     */
    public void trackGTMCheckout
            (String strRedeemCode, double strTotalGrandValue)     // Gtm Checkout
    {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.COUPON, strRedeemCode);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, strTotalGrandValue);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_code());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }


    /**
     * A fixed event for saving a new address during checkout.
     */
    public void trackGTMAddAddress()
    {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Ecommerce");
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Add Address");
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Save");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.CHECKOUT_PROGRESS, bundle);
    }


    public void trackGTMReferAFriend()
    {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "General");
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Refer a friend");
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Invite");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, bundle);
    }


    public void trackGTMSignIn()// Gtm sign in
    {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Ecommerce");
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Login");
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Direct");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }


    public void trackGTMSignUp() {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Ecommerce");
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Sign Up");
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Submit");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }


    public void trackGTMFacebookSignIn() // sign in with facebook
    {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Ecommerce");
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Login");
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Facebook");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }


    /**
     * Also writes the bundle to the debug log under the "GTMDebug" tag before sending the custom
     * "blog" event.
     */
    public void trackGTMBlog()       // blog click
    {

        Bundle bundle = new Bundle();

        bundle.putString("category", "home");
        bundle.putString("action", "blog");

        Log.d("GTMDebug", bundle.toString());
        firebaseAnalytics.logEvent("blog", bundle);
    }


    /**
     * The banner name is sent as the label of a custom "banner_click" event.
     */
    public void trackGTMBannerClick(String bannerName) { // banner click


        Bundle bundle = new Bundle();

        bundle.putString("category", "home");


        bundle.putString("action", "banner_click");


        bundle.putString("label", bannerName);

        firebaseAnalytics.logEvent("banner_click", bundle);
    }


    /**
     * Unlike the product-based overload, the quantity is sent as text under VALUE, and the event
     * is logged under the literal name "add_to_cart".
     */
    public void trackGTMAddToCart(String productname, String qty) {

        Bundle bundle = new Bundle();

        bundle.putString("category", "purchase_flow");


        bundle.putString("action", "add_to_bag");


        bundle.putString("label", productname);


        bundle.putString(FirebaseAnalytics.Param.VALUE, qty);  // qty add


        firebaseAnalytics.logEvent("add_to_cart", bundle);
    }


    /**
     * The two flags become "yes" or "no" strings, so a call with a coupon and no gift code sends
     * coupon "yes" and gift_code "no".
     */
    public void trackGTMAddToCartContinue(String productname, String qty, boolean isCoupon, boolean is_gift_code_applied) {
        Bundle bundle = new Bundle();

        bundle.putString("category", "purchase_flow");


        bundle.putString("action", "continue");


        bundle.putString("label", productname);


        bundle.putString(FirebaseAnalytics.Param.VALUE, qty); // qty  add


        if (isCoupon) {

            bundle.putString(FirebaseAnalytics.Param.COUPON, "yes");
        } else {

            bundle.putString(FirebaseAnalytics.Param.COUPON, "no");

        }

        if (is_gift_code_applied) {
            bundle.putString("gift_code", "yes");

        } else {

            bundle.putString("gift_code", "no");
        }


        firebaseAnalytics.logEvent("add_to_cart", bundle);

    }


    /**
     * The product name is sent in the action slot, with the category repeating the event name.
     */
    public void trackGTMSignRemove_From_Cart(String productname) {

        Bundle bundle = new Bundle();

        bundle.putString("category", "remove_from_cart");


        bundle.putString("action", productname);


        firebaseAnalytics.logEvent("remove_from_cart", bundle);
    }


    /**
     * Reports a purchase using only the first cart item's name and id; with an empty cart, both
     * are sent as empty strings.
     */
    public void trackGTMBuyNow(String paymentOrderSummery, String strRedeemCode, Number subTotal, Number shipping_cost,
                               Number tax, String orderId) {

        Bundle bundle = new Bundle();
        String pr_name = "";
        String pr_id = "";
        if (AppController.getInstance().cartProductDataList.size() > 0) {
            pr_name = AppController.getInstance().cartProductDataList.get(0).getProduct_name();
            pr_id = AppController.getInstance().cartProductDataList.get(0).getProduct_id();
        }

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Ecommerce");
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Buy Now");
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, pr_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, pr_id);
        // This uses the currency display value, whereas trackGTMTransaction sends the currency
        // code.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_display_value());
        bundle.putString(FirebaseAnalytics.Param.COUPON, strRedeemCode);
        bundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, paymentOrderSummery);
        // Amounts are sent as the text of their double value, for example a subtotal of 25 becomes
        // "25.0"; null amounts throw on doubleValue().
        bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(subTotal.doubleValue()));
        bundle.putString(FirebaseAnalytics.Param.SHIPPING, String.valueOf(shipping_cost.doubleValue()));
        bundle.putString(FirebaseAnalytics.Param.TAX, String.valueOf(tax.doubleValue()));
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
    }


    public void trackGTMChangeGender() {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "General");


        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Gender Selection");


        // The brand reflects the theme active when this is called, so call it after the theme has
        // been switched.
        if (AppController.getInstance().isThemeForHim()) {

            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Him");

        } else {

            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Her");
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, bundle);

    }


    public void trackGTMChat() { // chat
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "General");


        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Chat");


        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Leave a message");

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, bundle);

    }


    /**
     * Only category and variant are set; no brand label is sent.
     */
    public void trackGTMHistory() {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "General");


        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "History");


        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, bundle);

    }


    public void trackGTMChangeLanguage(String lang) {// change language


        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "General");


        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Language");


        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, lang);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, bundle);

    }


    public void trackGTMChangeCountry(String cncode) {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "General");


        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Country");


        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, cncode);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, bundle);


    }


    /**
     * The social network name goes into the variant slot, and no brand is set.
     */
    public void trackGTMSocialInteraction(String social_name) {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Social");


        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, social_name);


        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, bundle);
    }


    /**
     * Both the Firebase call and the tracker call send the same screen name; the cast means
     * mContext must be an Activity, or a ClassCastException follows.
     */
    public void setScreenName(String screenName, String screenClass) {

        // Firebase
        firebaseAnalytics.setCurrentScreen((Activity) mContext, screenName, screenClass);


        // Google
        Tracker mTracker = AppController.getInstance().getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

}
