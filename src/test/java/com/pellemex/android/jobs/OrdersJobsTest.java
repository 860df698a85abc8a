package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.openShop;
import static com.pellemex.android.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.pellemex.android.MainActivity;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.GiftForHimAndHerDetailData;
import com.pellemex.android.model.UserData;
import com.pellemex.android.services.AddToCartService;
import com.pellemex.android.services.CartProductService;
import com.pellemex.android.services.GetOrderConfigService;
import com.pellemex.android.services.GetOrderDetailsService;
import com.pellemex.android.services.GetReOrderConfigService;
import com.pellemex.android.services.MyOrderService;
import com.pellemex.android.services.PlaceOrderService;
import com.pellemex.android.services.RegisterService;
import com.pellemex.android.session_manager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Order history, order detail and re-order (J61), called as their callers would, on a placed order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @Test
    public void placedOrderIsListedDetailedAndReordered() throws Exception {
        MainActivity main = shopper();
        addToCart(main, 1);
        addToCart(main, 3);
        String order = placeOrder(main);

        JSONArray history = (JSONArray) call(main, cb -> MyOrderService.getMyOrderService(main, 0, 10, cb));
        assertEquals(1, history.length());
        assertEquals(order, history.getJSONObject(0).getString("order_id"));
        assertEquals(2, history.getJSONObject(0).getInt("items_count"));

        JSONObject detail = ((JSONArray) call(main, cb -> GetOrderDetailsService.getGetOrderDetailsService(main, order, cb))).getJSONObject(0);
        JSONArray items = detail.getJSONArray("items");
        assertEquals("1", items.getJSONObject(0).getString("product_id"));
        assertEquals("3", items.getJSONObject(1).getString("product_id"));
        assertEquals("Dubai", detail.getJSONObject("shipping_address").getString("city"));

        // the order emptied the cart; re-ordering fills it with the order's boxes
        assertEquals(0, ((JSONObject) call(main, cb -> CartProductService.getCartProduct(main, cb))).getJSONArray("cart").length());
        call(main, cb -> GetReOrderConfigService.getGetReOrderConfigService(main, order, cb));
        JSONArray cart = ((JSONObject) call(main, cb -> CartProductService.getCartProduct(main, cb))).getJSONArray("cart");
        assertEquals(2, cart.length());
    }

    @Test
    public void anotherShoppersOrderIsNeitherShownNorReordered() throws Exception {
        MainActivity main = shopper();
        addToCart(main, 1);
        String order = placeOrder(main);
        // another customer signs up on the same phone
        MainActivity other = signUp(main);
        assertEquals(0, ((JSONArray) call(other, cb -> MyOrderService.getMyOrderService(other, 0, 10, cb))).length());
        assertEquals("This order was not found.", call(other, cb -> GetOrderDetailsService.getGetOrderDetailsService(other, order, cb)));
        assertEquals("This order was not found.", call(other, cb -> GetReOrderConfigService.getGetReOrderConfigService(other, order, cb)));
    }

    /** A new customer, signed up and signed in, on the home screen of the English UAE store. */
    private static MainActivity shopper() throws Exception {
        return signUp(openShop());
    }

    private static MainActivity signUp(MainActivity main) throws Exception {
        JSONArray users = (JSONArray) call(main, cb -> RegisterService.getRegisterService(main, "Ms",
                "orders" + System.nanoTime() + "@example.com", "secret12", true, 2, "Lina", "Haddad", "Lina Haddad", cb));
        UserData user = new Gson().fromJson(users.toString(), UserData[].class)[0];
        new UserSessionManager(main).createLoginSession(user.getUser_id(), user.getUser_email(), user.getUser_name(),
                user.getUser_prefix(), user.getFirst_name(), user.getLast_name(), Integer.parseInt(user.getLogin_type()),
                user.getCart_qty(), user.getGender());
        return main;
    }

    private static void addToCart(MainActivity main, int productId) throws Exception {
        call(main, cb -> AddToCartService.addToCart(main, productId, 1, false, new GiftForHimAndHerDetailData(), cb));
    }

    /** Checkout's calls for a cash-on-delivery order to Dubai; the order number. */
    private static String placeOrder(MainActivity main) throws Exception {
        String email = new UserSessionManager(main).getUserEmailId();
        JSONObject address = new JSONObject().put("name", "Lina Haddad").put("company", "").put("street", "1 Palm Street")
                .put("city", "Dubai").put("state_name", "").put("zip", "12345").put("country_code", "AE")
                .put("phone", "501234567").put("email", email);
        call(main, cb -> GetOrderConfigService.getGetOrderConfigService(main, email, address, address, cb));
        JSONObject placed = (JSONObject) call(main, cb -> PlaceOrderService.getPlaceOrderService(main, email, "cashondelivery", "", null, cb));
        return placed.getString("order_number");
    }

    private interface Request {
        void send(APICallback callback) throws Exception;
    }

    /** Sends the request and waits for its answer: the JSONArray or JSONObject it brought, or the failure's message. */
    private static Object call(MainActivity main, Request request) throws Exception {
        final Object[] answer = new Object[1];
        request.send(new APICallback() {
            @Override
            public void onResponse(JSONObject object, String message) {
                answer[0] = object;
            }

            @Override
            public void onResponse(JSONArray array, String message) {
                answer[0] = array;
            }

            @Override
            public void onFailure(String message) {
                answer[0] = message;
            }
        });
        waitUntil("the answer", () -> answer[0] != null);
        return answer[0];
    }
}
