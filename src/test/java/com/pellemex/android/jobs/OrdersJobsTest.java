/*
 * Places an order through the shop's service calls, then checks order history, order detail and
 * re-order against it. The test signs up a new shopper whose email is made unique with
 * System.nanoTime, so the history is expected to hold just this one order. It adds products 1 and
 * 3 and runs the checkout calls. The returned order number is then the key for the history entry,
 * the detail request and the re-order. Each service is handed an Answer, and its object() or
 * array() is read for the JSON reply.
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.openShop;
import static org.junit.Assert.assertEquals;

import com.pellemex.android.AppRun;
import com.pellemex.android.AppRun.Answer;
import com.pellemex.android.MainActivity;
import com.pellemex.android.model.GiftForHimAndHerDetailData;
import com.pellemex.android.services.AddToCartService;
import com.pellemex.android.services.CartProductService;
import com.pellemex.android.services.GetOrderConfigService;
import com.pellemex.android.services.GetOrderDetailsService;
import com.pellemex.android.services.GetReOrderConfigService;
import com.pellemex.android.services.MyOrderService;
import com.pellemex.android.services.PlaceOrderService;
import com.pellemex.android.session_manager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Order history, order detail and re-order, called as their callers would, on a placed order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    @Test
    public void placedOrderIsListedDetailedAndReordered() throws Exception {
        MainActivity main = openShop();
        AppRun.signUp(main, "orders" + System.nanoTime() + "@example.com");
        addToCart(main, 1);
        addToCart(main, 3);
        String order = placeOrder(main);

        Answer history = new Answer();
        // Page 0 with up to 10 entries. The new account has one order, and its items_count is 2,
        // one for each product added.
        MyOrderService.getMyOrderService(main, 0, 10, history);
        assertEquals(1, history.array().length());
        assertEquals(order, history.array().getJSONObject(0).getString("order_id"));
        assertEquals(2, history.array().getJSONObject(0).getInt("items_count"));

        Answer detail = new Answer();
        GetOrderDetailsService.getGetOrderDetailsService(main, order, detail);
        // The detail reply is an array; its first object holds the items in the order they were
        // added, product 1 then product 3.
        JSONArray items = detail.array().getJSONObject(0).getJSONArray("items");
        assertEquals("1", items.getJSONObject(0).getString("product_id"));
        assertEquals("3", items.getJSONObject(1).getString("product_id"));
        assertEquals("Dubai", detail.array().getJSONObject(0).getJSONObject("shipping_address").getString("city"));

        // the order emptied the cart; re-ordering fills it with the order's boxes
        assertEquals(0, cart(main).length());
        Answer reorder = new Answer();
        GetReOrderConfigService.getGetReOrderConfigService(main, order, reorder);
        // The reply is read and thrown away so that the re-order has finished before the cart is
        // counted again. Two lines are expected, one per ordered box.
        reorder.array();
        assertEquals(2, cart(main).length());
    }

    private static void addToCart(MainActivity main, int productId) {
        Answer added = new Answer();
        // Quantity 1, the false flag and an empty gift detail. The reply is read at once, so each
        // product is in the cart before the next call.
        AddToCartService.addToCart(main, productId, 1, false, new GiftForHimAndHerDetailData(), added);
        added.object();
    }

    private static JSONArray cart(MainActivity main) throws Exception {
        Answer cart = new Answer();
        CartProductService.getCartProduct(main, cart);
        return cart.object().getJSONArray("cart");
    }

    /** Checkout's calls for a cash-on-delivery order to Dubai; the order number. */
    private static String placeOrder(MainActivity main) throws Exception {
        // The session's email, stored by sign-up, is used for the order and is also put into the
        // address.
        String email = new UserSessionManager(main).getUserEmailId();
        JSONObject address = new JSONObject().put("name", "Lina Haddad").put("company", "").put("street", "1 Palm Street")
                .put("city", "Dubai").put("state_name", "").put("zip", "12345").put("country_code", "AE")
                .put("phone", "501234567").put("email", email);
        Answer config = new Answer();
        // The same address object is passed as both addresses. Its reply is read so the config
        // step is complete before the order is placed.
        GetOrderConfigService.getGetOrderConfigService(main, email, address, address, config);
        config.array();
        Answer placed = new Answer();
        // Cash on delivery, with an empty string and null for the remaining arguments; the order
        // number is read from the order_number field.
        PlaceOrderService.getPlaceOrderService(main, email, "cashondelivery", "", null, placed);
        return placed.object().getString("order_number");
    }
}
