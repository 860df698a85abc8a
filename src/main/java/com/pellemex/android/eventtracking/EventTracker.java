/*
 * Sends analytics through two SDKs. Adjust receives events and revenue identified by the token
 * constants, and OneSignal receives per-user tags under the key constants. Config sets up Adjust
 * with the app token from Globals and a sandbox or production environment, and the Adjust calls
 * then use that setup. The Adjust calls catch any exception and print it, so a failed event is
 * dropped with no error to the caller. OneSignal tag values are sent as strings.
 */
package com.pellemex.android.eventtracking;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.pellemex.android.Globals;
import com.pellemex.android.interfaces.GetOneSignalTags;
import com.pellemex.android.singleton.StoreViewManager;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class EventTracker {

    /**
     * Tag keys passed to OneSignal.sendTag by the track methods below.
     */
    public static String ProductView = "last_product_view";

    public static String Purchase = "amount_spent";
    public static String ItemPurchase = "items_purchased";
    public static String ItemsInCart = "items_in_cart";

    public static String ItemsInWishlist = "items_in_wishlist";
    public static String LanguageSelected = "selected_language";

    //Adjust
    public static String InstallApplication = "sr0hom";
    /**
     * Passed as event tokens to EventTracking and RevenueTracking.
     */
    public static String BuyNow = "c0j93o";
    public static String Revenue = "w7fv2i";
    public static String ClickOnAddToCart = "fkg5cd";
    public static String ClickOnContinueFromCart = "a7sh5e";
    public static String SuccessfulGiftCodeApplied = "cqtslu";
    public static String SuccessfulCouponCodeApplied = "pnilrw";

    public void Config(Context context) {
        String appToken = Globals.adjustAppToken;
        String environment = Globals.isSandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        // Verbose SDK logging is set for both environments.
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
    }

    public void EventTracking(String EventToken) {
        try {
            AdjustEvent adjustEvent = new AdjustEvent(EventToken);
            Adjust.trackEvent(adjustEvent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void RevenueTracking(Number Amount, String EventToken)
    {
        try {
            AdjustEvent adjustEvent = new AdjustEvent(EventToken);
            // Any Number is turned into a double through its string form, e.g. Integer 25 becomes
            // "25" and then 25.0. The currency code comes from the store config. If this line
            // throws, trackEvent is skipped and no revenue is recorded.
            adjustEvent.setRevenue(Double.parseDouble(String.valueOf(Amount)), StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_code());
            Adjust.trackEvent(adjustEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void trackUserLogin(String email) {
        OneSignal.syncHashedEmail(email);
    }

    public void trackPurchase(double amount) {
         // The amount is sent as its string form, e.g. 12.5 becomes "12.5".
         OneSignal.sendTag(Purchase, String.valueOf(amount));
    }

    public void trackItemPurchase(int items) {
         OneSignal.sendTag(ItemPurchase, String.valueOf(items));
    }

    public void trackNumberOfItemsInCart(int count) {
        OneSignal.sendTag(ItemsInCart, String.valueOf(count));
    }

    public void trackNumberOfItemsInWishlist(int count) {
        OneSignal.sendTag(ItemsInWishlist, String.valueOf(count));
    }

    public void trackLanguage(String language) {
        OneSignal.sendTag(LanguageSelected, language);
    }

    public void trackProductDetails(String sku) {
        OneSignal.sendTag(ProductView, sku);
    }

    public void setPurchaseAndItemPurchased(double totalAmount, int itemCount, final GetOneSignalTags getOneSignalTags) {

        // getTags answers through a handler, so the tags reach the callback later, and any
        // exception the callback throws is caught and printed.
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {

                try {

                    getOneSignalTags.setTags(tags);

                } catch (Exception e)

                {
                    e.printStackTrace();
                }

            }
        });

    }


}
