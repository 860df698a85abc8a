/*
 * Calls content and settings services directly with the running MainActivity and a fresh
 * AppRun.Answer each, then checks the array, object or message the answer holds against what the
 * shop server returns. The currency test chains its calls: it lists, sets, lists again, then
 * reopens the shop and checks a product price and a cart total in the new currency, so those steps
 * depend on their order. selected picks the single currency that a list marks as chosen.
 */
package com.pellemex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.pellemex.android.AppRun;
import com.pellemex.android.AppRun.Answer;
import com.pellemex.android.MainActivity;
import com.pellemex.android.model.GiftForHimAndHerDetailData;
import com.pellemex.android.services.AddToCartService;
import com.pellemex.android.services.CartProductService;
import com.pellemex.android.services.GetContactDetailsService;
import com.pellemex.android.services.GetCurrencyService;
import com.pellemex.android.services.GetLatestVersionService;
import com.pellemex.android.services.LoadFAQPageService;
import com.pellemex.android.services.LoadFreeShippingAndReturnPolicyPageService;
import com.pellemex.android.services.LoadTermsAndConditionPageService;
import com.pellemex.android.services.ProductDetailsService;
import com.pellemex.android.services.SetCurrencyService;
import com.pellemex.android.services.StoreLocatorService;
import com.pellemex.android.singleton.StoreViewManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The FAQ, shipping-and-returns and terms pages, listing and setting the currency, the store locator, the contact
 * details and the latest-version check: services no screen calls yet, called as a screen of the
 * running app would, against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentServicesTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    @Test
    public void contentPagesAreLoaded() throws JSONException {
        MainActivity main = AppRun.openShop();

        // Each call gets its own Answer; array(), object() and message give what that service
        // delivered.
        Answer faq = new Answer();
        LoadFAQPageService.getLoadFAQPageService(main, faq);
        assertEquals("What is in a box?", faq.array().getJSONObject(0).getString("title"));
        assertEquals("FAQ", faq.message);

        Answer shipping = new Answer();
        LoadFreeShippingAndReturnPolicyPageService.getLoadFreeShippingAndReturnPolicyPageService(main, shipping);
        assertEquals("<p>Boxes ship in the first week of each month; delivery is free.</p>",
                shipping.array().getJSONObject(0).getString("blog_content"));

        Answer terms = new Answer();
        LoadTermsAndConditionPageService.getLoadTermsAndConditionPageService(main, terms);
        // Index 1 checks the order of the terms as well as their content.
        assertEquals("Gift codes", terms.array().getJSONObject(1).getString("title"));
    }

    @Test
    public void currencyIsListedAndSet() throws JSONException {
        MainActivity main = AppRun.openShop();

        Answer list = new Answer();
        GetCurrencyService.getCurrencyService(main, list);
        // AED is the chosen currency before any change is made.
        assertEquals("AED", selected(list.array()));

        Answer set = new Answer();
        SetCurrencyService.getSetCurrencyService(main, "USD", set);
        assertEquals("USD", set.object().getString("currency_code"));

        Answer again = new Answer();
        GetCurrencyService.getCurrencyService(main, again);
        assertEquals("USD", selected(again.array()));

        // the next start labels amounts USD; the box of AED 150 (157.50 with VAT) comes back at the rate of stores.json
        main = AppRun.openShop();
        // The store config after the restart reports USD, so the choice made by SetCurrencyService
        // lasted beyond this run of the app.
        assertEquals("USD", StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_display_value());
        Answer product = new Answer();
        ProductDetailsService.getProductDetailService(main, 1, 0, 12, product);
        // Both amounts use one rate: 40.85 is the 150 price converted, and the cart total 42.89 is
        // 157.50 converted, keeping the 1.05 ratio, since 40.85 × 1.05 = 42.8925.
        assertEquals("40.85", product.array().getJSONObject(0).getString("product_price"));
        Answer added = new Answer();
        AddToCartService.addToCart(main, 1, 1, false, new GiftForHimAndHerDetailData(), added);
        // The result is read and dropped; the cart read below counts on the add having already
        // answered.
        added.object();
        Answer cart = new Answer();
        CartProductService.getCartProduct(main, cart);
        assertEquals("42.89", cart.object().getString("grand_total"));
    }

    @Test
    public void storeLocatorContactDetailsAndVersionAreLoaded() throws JSONException {
        MainActivity main = AppRun.openShop();

        Answer stores = new Answer();
        StoreLocatorService.getStoreLocatorService(main, stores);
        // The locator answers with an object holding a stores array, and the first entry is the
        // showroom checked here.
        JSONObject first = stores.object().getJSONArray("stores").getJSONObject(0);
        assertEquals("Dubai showroom", first.getString("name"));
        assertEquals("Dubai", first.getString("city"));

        Answer contact = new Answer();
        GetContactDetailsService.getContactDetailsService(main, contact);
        assertEquals("care.uae@shop.example", contact.object().getString("email"));
        assertEquals("+97140000000", contact.object().getString("contact_phone"));

        Answer version = new Answer();
        GetLatestVersionService.getLatestVersionService(main, version);
        assertEquals("1.0", version.object().getString("version"));
        // Only a non-empty min_version is required; its value is not fixed.
        assertFalse(version.object().getString("min_version").isEmpty());
    }

    /** The code of the currency the list marks as chosen. */
    private static String selected(JSONArray currencies) throws JSONException {
        // Null stays when no entry is marked, which then fails the caller's assertEquals.
        String chosen = null;
        for (int i = 0; i < currencies.length(); i++) {
            if (currencies.getJSONObject(i).getBoolean("is_selected")) {
                // A second marked entry fails here, so at most one currency may be chosen.
                assertNull(chosen);
                chosen = currencies.getJSONObject(i).getString("currency_code");
            }
        }
        return chosen;
    }
}
