/*
 * Calls the wishlist services straight from test code against a shop opened with AppRun.openShop,
 * giving each call its own AppRun.Answer and reading the server's reply from that answer. Customer
 * tests first sign up with a nanoTime email, so every run registers a new customer with an empty
 * wishlist. The ids helpers join product ids, either given or read from a reply's products array,
 * into one comma string, so one assertEquals checks content and order together. The item helper
 * reads wishlist_item_id, which removal and move-to-cart take instead of product ids.
 */
package com.pellemex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.pellemex.android.AppRun;
import com.pellemex.android.AppRun.Answer;
import com.pellemex.android.MainActivity;
import com.pellemex.android.services.AddProductToWishlistService;
import com.pellemex.android.services.AddWishlistProductToCartService;
import com.pellemex.android.services.GetAddProductToWishlistService;
import com.pellemex.android.services.GetGuestWishlistService;
import com.pellemex.android.services.GetWishlistProductsService;
import com.pellemex.android.services.RegisterService;
import com.pellemex.android.services.RemoveProductFromWishlistService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The six wishlist services, as their callers would use them (no screen of the app calls them). */
@RunWith(RobolectricTestRunner.class)
public class WishlistJobsTest {

    /**
     * JUnit runs this after every test, including failed ones.
     */
    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    /** A customer adds boxes one by one and several at once, pages through them, removes one and moves one to the cart. */
    @Test
    public void customersWishlistKeepsAddsRemovesAndMovesToTheCart() throws JSONException {
        MainActivity main = AppRun.openShop();
        Answer signedUp = new Answer();
        RegisterService.getRegisterService(main, "Ms", "wish" + System.nanoTime() + "@example.com", "secret12", false, 2,
                "Mona", "Saleh", "Mona Saleh", signedUp);
        // The sign-up reply is read here, so it is in hand before the first wishlist call.
        signedUp.array();

        Answer one = new Answer();
        // Adds product 1 with a quantity of 2, as the quantity check on the reply's first product
        // shows.
        AddProductToWishlistService.addProductToWishlistService(main, 1, 2, one);
        assertEquals(ids("1"), ids(one.object()));
        assertEquals(2, one.object().getJSONArray("products").getJSONObject(0).getInt("product_qty"));
        Answer several = new Answer();
        // Product 3 comes with a quantity and product 2 without one, and the reply lists them
        // after product 1 in the order given: 1,3,2.
        GetAddProductToWishlistService.getGetAddProductToWishlistService(main,
                new JSONArray().put(new JSONObject().put("product_id", "3").put("product_qty", 1)).put(new JSONObject().put("product_id", "2")), several);
        assertEquals(ids("1", "3", "2"), ids(several.object()));

        Answer page = new Answer();
        // Pages count from 0: page 1 of size 1 over 1,3,2 holds only product 3, while
        // items_in_wishlist still counts all 3.
        GetWishlistProductsService.getGetWishlistProductsService(main, 1, 1, page);
        assertEquals(ids("3"), ids(page.object()));
        assertEquals(3, page.object().getInt("items_in_wishlist"));

        Answer removed = new Answer();
        // Position 0 of that page is product 3, so 1,2 remain.
        RemoveProductFromWishlistService.removeProductFromWishlistService(main, item(page.object(), 0), removed);
        assertEquals(ids("1", "2"), ids(removed.object()));

        Answer moved = new Answer();
        // Moving product 1 carries its quantity 2 into the cart and, as the last listing shows,
        // takes it off the wishlist.
        AddWishlistProductToCartService.addWishlistProductToCartService(main, item(removed.object(), 0), moved);
        JSONObject cart = moved.object().getJSONArray("cart").getJSONObject(0);
        assertEquals("1", cart.getString("product_id"));
        assertEquals(2, cart.getInt("product_qty"));
        Answer left = new Answer();
        GetWishlistProductsService.getGetWishlistProductsService(main, 0, 10, left);
        assertEquals(ids("2"), ids(left.object()));
    }

    /** Two adds, then two removals, each started before the one before answers: every call closes its own loading dialog. */
    @Test
    public void overlappingCallsCloseTheirLoadingDialogs() throws JSONException {
        MainActivity main = AppRun.openShop();
        AppRun.signUp(main, "wish" + System.nanoTime() + "@example.com");
        Answer one = new Answer(), two = new Answer();
        AddProductToWishlistService.addProductToWishlistService(main, 1, 1, one);
        // This is the first add's loading dialog, captured before the second add opens its own.
        Dialog loading = ShadowDialog.getLatestDialog();
        AddProductToWishlistService.addProductToWishlistService(main, 3, 1, two);
        one.object();
        two.object();
        // Both replies have arrived, and the first call's dialog must be closed by then, not left
        // behind by the second call.
        assertFalse(loading.isShowing());

        Answer both = new Answer(), gone = new Answer(), goneToo = new Answer();
        GetWishlistProductsService.getGetWishlistProductsService(main, 0, 10, both);
        RemoveProductFromWishlistService.removeProductFromWishlistService(main, item(both.object(), 0), gone);
        // Captured after the first removal starts, so it is that removal's dialog and not the
        // listing's.
        loading = ShadowDialog.getLatestDialog();
        RemoveProductFromWishlistService.removeProductFromWishlistService(main, item(both.object(), 1), goneToo);
        gone.object();
        goneToo.object();
        assertFalse(loading.isShowing());
    }

    /** A guest keeps the wishlist in the app, and the server only resolves its ids (unknown ones left out). */
    @Test
    public void guestWishlistIsResolved() throws JSONException {
        MainActivity main = AppRun.openShop();
        Answer guest = new Answer();
        // Id 99 matches no product and is left out, leaving 2 and 7 in the order sent.
        GetGuestWishlistService.getGuestWishlistService(main, new JSONArray().put("2").put("99").put("7"), guest);
        assertEquals(ids("2", "7"), ids(guest.object()));
    }

    /**
     * ids("1","3","2") gives "1,3,2", and no ids gives an empty string.
     */
    private static String ids(String... ids) {
        return String.join(",", ids);
    }

    /** The product ids of a wishlist answer, in order. */
    private static String ids(JSONObject wishlist) throws JSONException {
        // A reply without a products array throws JSONException, which fails the test.
        JSONArray products = wishlist.getJSONArray("products");
        String[] ids = new String[products.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = products.getJSONObject(i).getString("product_id");
        }
        return ids(ids);
    }

    /**
     * The position counts within this reply's products array, not the whole wishlist.
     */
    private static String item(JSONObject wishlist, int position) throws JSONException {
        return wishlist.getJSONArray("products").getJSONObject(position).getString("wishlist_item_id");
    }
}
