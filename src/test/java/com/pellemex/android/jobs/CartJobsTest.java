package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.row;
import static com.pellemex.android.AppRun.shown;
import static com.pellemex.android.AppRun.text;
import static com.pellemex.android.AppRun.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellemex.android.AppRun;
import com.pellemex.android.AppRun.Answer;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.eventtracking.EventTracker;
import com.pellemex.android.fragment.CartFragment;
import com.pellemex.android.fragment.CheckoutPaymentFragment;
import com.pellemex.android.fragment.DashboardFragment;
import com.pellemex.android.fragment.ProductDetailFragment;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.services.AddToCartService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Add to cart, view cart, remove an item, coupon code (cart), gift code, cart to checkout, tracking. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    /** Add to bag puts the box in the cart and opens it; back on the box, it reads "Added to bag" and cannot be added twice. */
    @Test
    public void addToBagOpensTheCartAndTheBoxCannotBeAddedTwice() {
        MainActivity main = AppRun.openShop();
        shown(main, DashboardFragment.class).getView().findViewById(R.id.ll_product).performClick();
        View products = shown(main, ProductDetailFragment.class).getView();
        loaded(products.findViewById(R.id.pager_dashboard));

        products.findViewById(R.id.btnADDTOCART).performClick();
        RecyclerView rows = cartRows(shown(main, CartFragment.class).getView(), 1);
        assertEquals("Monthly Box for Her", text(row(rows, 0), R.id.tv_cart_product_name));

        main.onBackPressed();
        View again = shown(main, ProductDetailFragment.class).getView();
        loaded(again.findViewById(R.id.pager_dashboard));
        TextView add = again.findViewById(R.id.btnADDTOCART);
        assertEquals("Added to bag", add.getText().toString());
        assertFalse(add.isClickable());
    }

    /** Two adds to the bag, the second before the first answers (a double tap), each close their own loading dialog. */
    @Test
    public void overlappingAddsCloseTheirLoadingDialogs() {
        MainActivity main = AppRun.openShop();
        Answer first = new Answer(), second = new Answer();
        AddToCartService.addToCart(main, 1, 1, false, null, first);
        Dialog loading = ShadowDialog.getLatestDialog();
        AddToCartService.addToCart(main, 2, 1, false, null, second);
        first.object();
        second.object();
        assertFalse(loading.isShowing());
    }

    /** With the second box in the bag, the box screen opens again on the first box, which can still be added. */
    @Test
    public void onlyTheBoxInTheBagReadsAdded() {
        MainActivity main = AppRun.openShop();
        shown(main, DashboardFragment.class).getView().findViewById(R.id.ll_product).performClick();
        View products = shown(main, ProductDetailFragment.class).getView();
        ViewPager pager = products.findViewById(R.id.pager_dashboard);
        loaded(pager);
        pager.setCurrentItem(1);
        products.findViewById(R.id.btnADDTOCART).performClick();
        cartRows(shown(main, CartFragment.class).getView(), 1);

        main.onBackPressed();
        View again = shown(main, ProductDetailFragment.class).getView();
        loaded(again.findViewById(R.id.pager_dashboard));
        TextView add = again.findViewById(R.id.btnADDTOCART);
        assertEquals("Add to bag", add.getText().toString());
        assertTrue(add.isClickable());
    }

    /** The box's screen reaches Analytics as a screen view under its name, and Add to bag reaches Adjust with its event token. */
    @Test
    public void theBoxScreenAndAddToBagAreTracked() {
        MainActivity main = AppRun.openShop();
        shown(main, DashboardFragment.class).getView().findViewById(R.id.ll_product).performClick();
        View products = shown(main, ProductDetailFragment.class).getView();
        loaded(products.findViewById(R.id.pager_dashboard));
        assertTrue(logged("GAv4", "&cd=" + ScreenName.Product));

        products.findViewById(R.id.btnADDTOCART).performClick();
        shown(main, CartFragment.class);
        AppRun.waitUntil("the Adjust event", () -> logged("Adjust", "(event'" + EventTracker.ClickOnAddToCart + "')"));
    }

    /** Whether the SDK (or its stand-in) logged a line holding this text under its tag. */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The cart icon shows each box with its price, the subtotal, and, for a guest, the sign-in link. */
    @Test
    public void cartShowsItsBoxesAndSubtotal() {
        MainActivity main = AppRun.openShop();
        fill(main, 1, 2);

        main.findViewById(R.id.iv_shoppingcart).performClick();
        View cart = shown(main, CartFragment.class).getView();
        RecyclerView rows = cartRows(cart, 2);

        assertEquals("Monthly Box for Her", text(row(rows, 0), R.id.tv_cart_product_name));
        assertEquals("AED 150", text(row(rows, 0), R.id.tv_product_price));
        assertEquals("Quarterly Box for Her", text(row(rows, 1), R.id.tv_cart_product_name));
        assertEquals("AED 555.0", text(cart, R.id.txtSubTotal));
        assertEquals(View.GONE, cart.findViewById(R.id.ll_discount).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_tax).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_already_a_member_login).getVisibility());
        assertEquals("Continue shopping", text(cart, R.id.btnCheckout));
    }

    /** Removing the last box empties the cart, whose button then leads to the products. */
    @Test
    public void removingTheLastBoxEmptiesTheCart() {
        MainActivity main = AppRun.openShop();
        fill(main, 3);
        main.findViewById(R.id.iv_shoppingcart).performClick();
        View cart = shown(main, CartFragment.class).getView();

        row(cartRows(cart, 1), 0).findViewById(R.id.iv_remove_item_from_cart).performClick();
        AppRun.waitUntil("the empty cart", () -> cart.findViewById(R.id.ll_cart_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.recyclerviewCart).getVisibility());
        assertEquals("Go to products", text(cart, R.id.btnCheckout));

        cart.findViewById(R.id.btnCheckout).performClick();
        loaded(shown(main, ProductDetailFragment.class).getView().findViewById(R.id.pager_dashboard));
    }

    /** A coupon code in the cart: Apply with no code warns; a valid code shows the server's message, the discount and the new total. */
    @Test
    public void couponCodeInTheCartShowsItsDiscount() {
        MainActivity main = AppRun.openShop();
        fill(main, 1);
        main.findViewById(R.id.iv_shoppingcart).performClick();
        View cart = shown(main, CartFragment.class).getView();
        cartRows(cart, 1);

        cart.findViewById(R.id.bt_appy_coupon_code).performClick();
        assertEquals("Please enter a coupon code", warning());

        ((EditText) cart.findViewById(R.id.et_DiscountVoucherCode)).setText(" beauty20 ");
        cart.findViewById(R.id.bt_appy_coupon_code).performClick();
        AppRun.waitUntil("the coupon", () -> cart.findViewById(R.id.tv_coupon_code_msg).getVisibility() == View.VISIBLE);
        assertEquals("You used the coupon code \"BEAUTY20\".", text(cart, R.id.tv_coupon_code_msg));
        assertEquals(View.GONE, cart.findViewById(R.id.bt_appy_coupon_code).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_discount).getVisibility());
        assertEquals(" - AED 30", text(cart, R.id.tv_discount));
        assertEquals("AED 126", text(cart, R.id.tv_grand_total));
    }

    /** Apply with no gift code warns; a valid gift code shows the server's message with the card's balance. */
    @Test
    public void giftCodeInTheCartShowsItsBalance() {
        MainActivity main = AppRun.openShop();
        fill(main, 2);
        main.findViewById(R.id.iv_shoppingcart).performClick();
        View cart = shown(main, CartFragment.class).getView();
        cartRows(cart, 1);

        cart.findViewById(R.id.bt_appy_gift_code).performClick();
        assertEquals("Please enter a gift code", warning());

        ((EditText) cart.findViewById(R.id.et_GiftCode)).setText("gift-uae-100");
        cart.findViewById(R.id.bt_appy_gift_code).performClick();
        AppRun.waitUntil("the gift code", () -> cart.findViewById(R.id.tv_gift_code_msg).getVisibility() == View.VISIBLE);
        assertEquals("The gift card \"GIFT-UAE-100\" was applied (balance 100 AED).", text(cart, R.id.tv_gift_code_msg));
        assertEquals(View.GONE, cart.findViewById(R.id.bt_appy_gift_code).getVisibility());
    }

    /** A code the server refuses (an inactive coupon, an expired gift card) changes nothing in the cart. */
    @Test
    public void refusedCodesLeaveTheCartAsItWas() {
        MainActivity main = AppRun.openShop();
        fill(main, 1);
        main.findViewById(R.id.iv_shoppingcart).performClick();
        View cart = shown(main, CartFragment.class).getView();
        cartRows(cart, 1);

        ((EditText) cart.findViewById(R.id.et_DiscountVoucherCode)).setText("SUMMER15");
        cart.findViewById(R.id.bt_appy_coupon_code).performClick();
        settled();
        ((EditText) cart.findViewById(R.id.et_GiftCode)).setText("GIFT-UAE-OLD");
        cart.findViewById(R.id.bt_appy_gift_code).performClick();
        settled();

        assertEquals(View.GONE, cart.findViewById(R.id.tv_coupon_code_msg).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.bt_appy_coupon_code).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_discount).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.tv_gift_code_msg).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.bt_appy_gift_code).getVisibility());
    }

    /** A guest's checkout leads to sign-in, which comes back to the cart (now the customer's); checkout then opens. */
    @Test
    public void guestCheckoutSignsInAndComesBackToTheCart() throws Exception {
        String email = "cart" + System.nanoTime() + "@example.com";
        register(email, "secret12");
        MainActivity main = AppRun.openShop();
        fill(main, 1);
        main.findViewById(R.id.iv_shoppingcart).performClick();
        View cart = shown(main, CartFragment.class).getView();
        cartRows(cart, 1);

        cart.findViewById(R.id.btnCheckout).performClick();
        LoginActivity login = AppRun.next(LoginActivity.class);
        login.findViewById(R.id.btnLogin).performClick();
        AppRun.waitUntil("the sign-in form", () -> login.getSupportFragmentManager().findFragmentByTag("LoginFragment") != null
                && login.findViewById(R.id.et_guest_email) != null);
        ((EditText) login.findViewById(R.id.et_guest_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_guest_password)).setText("secret12");
        login.findViewById(R.id.tv_user_sign_in).performClick();

        MainActivity back = AppRun.next(MainActivity.class);
        View signedIn = shown(back, CartFragment.class).getView();
        assertEquals("Monthly Box for Her", text(row(cartRows(signedIn, 1), 0), R.id.tv_cart_product_name));
        assertEquals(View.GONE, signedIn.findViewById(R.id.tv_already_a_member_login).getVisibility());

        signedIn.findViewById(R.id.btnCheckout).performClick();
        shown(back, CheckoutPaymentFragment.class);
    }

    /** Puts these products in the session's cart through the app's own service, as the product screen does. */
    private static void fill(MainActivity main, int... productIds) {
        for (int id : productIds) {
            Answer added = new Answer();
            AddToCartService.addToCart(main, id, 1, false, null, added);
            added.object();
        }
    }

    /** Creates a customer on the shop server in a session of its own (not the app's). */
    private static void register(String email, String password) throws Exception {
        String body = new JSONObject().put("user_email", email).put("user_password", password)
                .put("first_name", "Cart").put("last_name", "Shopper").toString();
        HttpRequest request = HttpRequest.newBuilder(URI.create(AppRun.app().getString(R.string.server_url) + "uae/connector/customer/register"))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build();
        AppRun.server();
        String answer = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(answer, answer.contains("SUCCESS"));
    }

    private static void loaded(ViewPager pager) {
        AppRun.waitUntil("the products", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
    }

    /** The cart's list once the server's cart with this many lines is shown. */
    private static RecyclerView cartRows(View cart, int lines) {
        RecyclerView rows = cart.findViewById(R.id.recyclerviewCart);
        AppRun.waitUntil("the cart", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == lines
                && rows.getVisibility() == View.VISIBLE);
        return rows;
    }

    /** Waits until no progress dialog is on screen any more (the request answered). */
    private static void settled() {
        AppRun.waitUntil("the answer", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.gifImageView) != null) {
                    return false;
                }
            }
            return true;
        });
    }
}
