/*
 * Drives checkout from end to end under Robolectric, against the shop server the tests run with.
 * Each test makes a newly signed-up shopper, saves addresses and a cart item through the app's own
 * services, and reaches checkout through the cart screen. It then buys with cash on delivery, or
 * with Telr, PayPal or HyperPay, and checks both the screens and the order the server records.
 * Gateway screens never return on their own, so each gateway's result is handed back to
 * MainActivity with receiveResult. The static testOnlyAnswerPaid flags are shared by all tests and
 * are reset in finally blocks, so a failing test cannot leave a gateway answering paid for the
 * next one.
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.app;
import static com.pellemex.android.AppRun.dialogWith;
import static com.pellemex.android.AppRun.key;
import static com.pellemex.android.AppRun.next;
import static com.pellemex.android.AppRun.openShop;
import static com.pellemex.android.AppRun.row;
import static com.pellemex.android.AppRun.server;
import static com.pellemex.android.AppRun.shown;
import static com.pellemex.android.AppRun.signUp;
import static com.pellemex.android.AppRun.text;
import static com.pellemex.android.AppRun.waitUntil;
import static com.pellemex.android.AppRun.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.pellemex.android.AppRun;
import com.pellemex.android.FailedTransationActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.SuccessTransationActivity;
import com.pellemex.android.TelrWebView;
import com.pellemex.android.fragment.CheckoutPaymentFragment;
import com.pellemex.android.fragment.DashboardFragment;
import com.pellemex.android.fragment.MyAddressFragment;
import com.pellemex.android.fragment.ThankYouFragment;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.json_request_array.SaveUserAddressData;
import com.pellemex.android.model.GiftForHimAndHerDetailData;
import com.pellemex.android.services.AddToCartService;
import com.pellemex.android.services.AddUserAddressService;
import com.pellemex.android.services.GetOrderDetailsService;
import com.pellemex.android.session_manager.UserSessionManager;
import com.telr.mobile.sdk.activty.WebviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import shopserver.TestHooks;

/**
 * Checkout: the delivery address, the shipping and payment methods, the order by an offline method, Telr,
 * PayPal and HyperPay, the confirmation screen and the rate-the-app dialog, each from the cart's checkout button.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * JUnit runs this after every test, passed or failed, so no test inherits the app, screens or
     * started activities of the one before.
     */
    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    @Test
    public void buyingWithoutAnAddressAsksForOne() {
        // No address is saved here, so checkout shows its add-address block and the buy button's
        // label asks for an address; a tap only warns and places nothing.
        MainActivity main = shopper(1);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        View buy = checkout.getView().findViewById(R.id.btnCheckout);
        assertEquals(View.VISIBLE, checkout.getView().findViewById(R.id.ll_add_new_address).getVisibility());
        assertEquals(key("k_add_address_to_checkout"), ((TextView) buy).getText().toString());
        buy.performClick();
        assertEquals(key("k_please_select_address"), warning());
    }

    @Test
    public void deliveryAddressIsChosenFromTheAddressBookAndOrderedTo() throws Exception {
        // Dubai is saved as the default and Sharjah is not. Checkout therefore opens on Dubai, and
        // row 1 of the address book is expected to be Sharjah.
        MainActivity main = shopper(1);
        saveAddress(main, "Dubai", true);
        saveAddress(main, "Sharjah", false);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        assertEquals("Dubai", text(checkout, R.id.tv_shipping_city));
        checkout.getView().findViewById(R.id.ll_edit_address_checkout).performClick();
        MyAddressFragment book = shown(main, MyAddressFragment.class);
        RecyclerView rows = book.getView().findViewById(R.id.recyclerviewMyAddress);
        waitUntil("two addresses", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        row(rows, 1).findViewById(R.id.rl_item_address_book).performClick();
        checkout = shown(main, CheckoutPaymentFragment.class);
        // Checkout is shown again after the address book, and its methods reload, so the test
        // waits for them before reading the city or buying.
        waitForMethods(checkout);
        assertEquals("Sharjah", text(checkout, R.id.tv_shipping_city));
        String order = buy(main, checkout);
        // The server's own record of the order must carry the city chosen in the book, not the
        // default.
        assertEquals("Sharjah", orderDetail(main, order).getJSONObject("shipping_address").getString("city"));
    }

    @Test
    public void expressShippingAddsItsFeeAndAsksForThePaymentMethodAgain() {
        // With one product and the default method, shipping shows the free label. Express is row 1
        // and adds 25, so a total of 167.5 becomes 192.5.
        MainActivity main = shopper(1);
        saveAddress(main, "Dubai", true);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        assertEquals(key("k_free"), text(checkout, R.id.tv_Shipping_Cost_value));
        double before = amount(checkout, R.id.tv_total_value);
        row(checkout.getView().findViewById(R.id.recyclerviewShippingMethod), 1).findViewById(R.id.rb_shipping_method).performClick();
        // The recalculated total arrives asynchronously, so the test polls for it. The exact
        // double comparison holds because both sides are parsed from the same printed text.
        waitUntil("express fee", () -> amount(checkout, R.id.tv_total_value) == before + 25);
        assertEquals(25, amount(checkout, R.id.tv_Shipping_Cost_value), 0);
        // the payment list comes back with no method chosen, and Buy asks for one
        checkout.getView().findViewById(R.id.btnCheckout).performClick();
        assertEquals(key("k_please_select_payment_method"), warning());
    }

    @Test
    public void cardPaymentDropsTheCashOnDeliverySurcharge() {
        // The worked figures: 5% tax on 150 is 7.5, so cash on delivery totals 150 + 7.5 + 10 =
        // 167.5. Dropping the surcharge leaves 157.5.
        MainActivity main = shopper(1);
        saveAddress(main, "Dubai", true);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        // cash on delivery is preselected and saved: 150 + 5% tax + 10 surcharge
        assertEquals(10, amount(checkout, R.id.tv_COD_Surcharge_value), 0);
        assertEquals(167.5, amount(checkout, R.id.tv_total_value), 0);
        choosePayment(checkout, 1);
        assertEquals(157.5, amount(checkout, R.id.tv_total_value), 0);
    }

    /** A tap on a method's row, beside its radio, chooses it as the radio does; only the chosen one shows its description. */
    @Test
    public void tappingAMethodsRowChoosesIt() {
        MainActivity main = shopper(1);
        saveAddress(main, "Dubai", true);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        RecyclerView payments = checkout.getView().findViewById(R.id.recyclerviewPaymentMethod);
        // The whole row is clicked, not its radio. A zero surcharge is the sign that the non-cash
        // choice reached the server and came back.
        row(payments, 1).performClick();
        waitUntil("payment method saved", () -> amount(checkout, R.id.tv_COD_Surcharge_value) == 0);
        assertTrue(((RadioButton) row(payments, 1).findViewById(R.id.rb_payment_method)).isChecked());
        assertFalse(((RadioButton) row(payments, 0).findViewById(R.id.rb_payment_method)).isChecked());
        assertEquals(View.VISIBLE, row(payments, 1).findViewById(R.id.ll_short_description).getVisibility());
        assertEquals(View.GONE, row(payments, 0).findViewById(R.id.ll_short_description).getVisibility());

        RecyclerView shipping = checkout.getView().findViewById(R.id.recyclerviewShippingMethod);
        // The same rule for shipping rows: a tap on row 1 must check its radio and uncheck row
        // 0's. The wait ends once the cost no longer reads as free.
        row(shipping, 1).performClick();
        waitUntil("express fee", () -> !key("k_free").equals(text(checkout, R.id.tv_Shipping_Cost_value)));
        assertTrue(((RadioButton) row(shipping, 1).findViewById(R.id.rb_shipping_method)).isChecked());
        assertFalse(((RadioButton) row(shipping, 0).findViewById(R.id.rb_shipping_method)).isChecked());
    }

    @Test
    public void cashOnDeliveryOrderIsConfirmedWithItsNumber() throws Exception {
        MainActivity main = shopper(1);
        saveAddress(main, "Dubai", true);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        // buy also asserts the confirmation's number format, so a malformed number fails here
        // before the detail lookup.
        String order = buy(main, checkout);
        ThankYouFragment thanks = shown(main, ThankYouFragment.class);
        assertEquals(key("k_success"), text(thanks, R.id.tv_thank_you));
        JSONObject detail = orderDetail(main, order);
        assertEquals("cashondelivery", detail.getString("payment_method"));
        assertEquals("pending", detail.getString("order_status"));
        // The recorded total equals the checkout total worked out above: 150 + 7.5 + 10.
        assertEquals(167.5, detail.getDouble("order_total"), 0);
        // no gift code: share does nothing; Home opens the dashboard
        assertEquals(View.GONE, thanks.getView().findViewById(R.id.ll_gifting).getVisibility());
        thanks.getView().findViewById(R.id.btn_share).performClick();
        // getNextStartedActivity removes and returns the oldest started intent. Null means share
        // started nothing, and openCheckout has already emptied the queue.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("Home", text(thanks, R.id.btnHome));
        thanks.getView().findViewById(R.id.btnHome).performClick();
        shown(main, DashboardFragment.class);
    }

    @Test
    public void rateDialogFollowsTheConfirmationAndOpensTheStoreListing() {
        MainActivity main = shopper(1);
        saveAddress(main, "Dubai", true);
        addToCart(main, 1);
        buy(main, openCheckout(main));
        // The rating dialog appears only after the confirmation, so the test waits for a dialog
        // that holds the rating bar.
        waitUntil("rate dialog", () -> dialogWith(R.id.ratingBar_of_review) != null);
        Dialog rate = dialogWith(R.id.ratingBar_of_review);
        assertFalse(shadowOf(rate).isCancelable());
        ((RatingBar) rate.findViewById(R.id.ratingBar_of_review)).setRating(5);
        // Setting a rating is enough to trigger the app. It must start a view intent on the store
        // listing for this package and dismiss the dialog.
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(), store.getDataString());
        assertFalse(rate.isShowing());
    }

    @Test
    public void declinedTelrCardCancelsTheOrderAndTheConfirmationShowsTheFailure() throws Exception {
        // In the UAE store, position 1 is Telr. With the paid flag left off, Telr's screen answers
        // declined, starts the failure screen and finishes with RESULT_ERROR.
        MainActivity main = shopper(1);
        saveAddress(main, "Dubai", true);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        choosePayment(checkout, 1);
        checkout.getView().findViewById(R.id.btnCheckout).performClick();
        TelrWebView telr = next(TelrWebView.class);
        waitUntil("Telr answer", telr::isFinishing);
        Intent failed = shadowOf(app()).getNextStartedActivity();
        assertEquals(FailedTransationActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(TelrWebView.RESULT_ERROR, shadowOf(telr).getResultCode());
        // The finished Telr activity's result is copied back into MainActivity, which then shows
        // the failure confirmation.
        shadowOf(main).receiveResult(telr.getIntent(), shadowOf(telr).getResultCode(), shadowOf(telr).getResultIntent());
        ThankYouFragment thanks = shown(main, ThankYouFragment.class);
        assertEquals(key("k_fail"), text(thanks, R.id.tv_thank_you));
        assertEquals(View.GONE, thanks.getView().findViewById(R.id.tv_order_number).getVisibility());
        // The confirmation hides the order number on failure, so the number is read from the cart
        // id of the request Telr received.
        String order = telr.getIntent().<com.telr.mobile.sdk.entity.request.payment.MobileRequest>getParcelableExtra(
                WebviewActivity.EXTRA_MESSAGE).getTran().getCartid();
        assertEquals("canceled", orderDetail(main, order).getString("order_status"));
    }

    @Test
    public void paidTelrCardConfirmsTheOrder() throws Exception {
        MainActivity main = shopper(1);
        saveAddress(main, "Dubai", true);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        choosePayment(checkout, 1);
        // The try/finally spans only the gateway round trip, so the flag is off again before the
        // order is checked.
        WebviewActivity.testOnlyAnswerPaid = true;
        try {
            checkout.getView().findViewById(R.id.btnCheckout).performClick();
            TelrWebView telr = next(TelrWebView.class);
            waitUntil("Telr answer", telr::isFinishing);
            assertEquals(SuccessTransationActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
            assertEquals(TelrWebView.RESULT_OK, shadowOf(telr).getResultCode());
            shadowOf(main).receiveResult(telr.getIntent(), shadowOf(telr).getResultCode(), shadowOf(telr).getResultIntent());
        } finally {
            WebviewActivity.testOnlyAnswerPaid = false;
        }
        // A paid Telr order is expected to be processing, not pending as cash on delivery is.
        String order = thankedOrder(main);
        JSONObject detail = orderDetail(main, order);
        assertEquals("processing", detail.getString("order_status"));
        assertEquals("telr_mobile", detail.getString("payment_method"));
    }

    @Test
    public void payPalGetsTheConvertedAmountAndOnlyItsConfirmationPlacesTheOrder() throws Exception {
        // In the UAE store, position 2 is PayPal. The test checks that no order exists until
        // PayPal returns a confirmation.
        MainActivity main = shopper(1);
        saveAddress(main, "Dubai", true);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        choosePayment(checkout, 2);
        View buy = checkout.getView().findViewById(R.id.btnCheckout);

        // the shopper leaves the PayPal screen: no order
        buy.performClick();
        Intent payPal = payPalScreen(main);
        PayPalPayment payment = payPal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // the gateway takes an amount in cents
        assertEquals("42.89", payment.toJSONObject().getString("amount"));
        assertEquals("USD", payment.toJSONObject().getString("currency_code"));
        // A cancelled result with no data is the shopper backing out of PayPal.
        shadowOf(main).receiveResult(payPal, Activity.RESULT_CANCELED, null);
        // The condition is met at once, so waitUntil returns on its first check. Checkout must
        // still fill the container, meaning the cancel placed no order.
        waitUntil("idle", () -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof CheckoutPaymentFragment);

        // PayPal confirms the payment: the order is placed with its proof
        buy.performClick();
        // A second tap starts a new PayPal screen, and its own payment object goes into the
        // confirmation.
        payPal = payPalScreen(main);
        payment = payPal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // The PayPal SDK does not expose these constructors, so reflection builds a proof and a
        // confirmation like those a real approval returns.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class);
        proof.setAccessible(true);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
        Intent result = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation.newInstance("mock", payment,
                proof.newInstance("approved", "PAY-1", "2026-01-01T00:00:00Z", "sale", "TX-1")));
        shadowOf(main).receiveResult(payPal, Activity.RESULT_OK, result);
        String order = thankedOrder(main);
        assertEquals("transfer_mobile", orderDetail(main, order).getString("payment_method"));
    }

    @Test
    public void hyperPayPlacesTheOrderOnlyWhenTheServerHasThePayment() throws Exception {
        // The KSA store with a Riyadh address, so saveAddress sets SA as the country. Here
        // position 1 is HyperPay.
        MainActivity main = shopper(2);
        saveAddress(main, "Riyadh", true);
        addToCart(main, 1);
        CheckoutPaymentFragment checkout = openCheckout(main);
        choosePayment(checkout, 1);
        View buy = checkout.getView().findViewById(R.id.btnCheckout);

        // the stand-in answers unpaid (cancelled): nothing follows
        buy.performClick();
        CheckoutActivity pay = next(CheckoutActivity.class);
        // By default the HyperPay checkout finishes cancelled. Its result is still delivered, and
        // nothing may follow from it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        shadowOf(main).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        CheckoutActivity.testOnlyAnswerPaid = true;
        try {
            // the checkout screen says paid, but the server has no payment: a warning, no order
            buy.performClick();
            pay = next(CheckoutActivity.class);
            shadowOf(main).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
            // The screen now answers paid, but the server has no payment for this checkout, so the
            // app warns and stays on checkout.
            waitUntil("unpaid warning", () -> dialogWith(R.id.tv_warning_dialog_message) != null);
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof CheckoutPaymentFragment);

            // paid on both sides: the status check places the order
            buy.performClick();
            pay = next(CheckoutActivity.class);
            // checkoutId is private to the fragment. It is read by reflection so the server can be
            // told which checkout to mark paid.
            Field checkoutId = CheckoutPaymentFragment.class.getDeclaredField("checkoutId");
            checkoutId.setAccessible(true);
            // This must come before receiveResult. The app checks the payment status only when the
            // result arrives, and marking it afterwards would repeat the unpaid case.
            TestHooks.markHyperPayPaid(server(), (String) checkoutId.get(checkout));
            shadowOf(main).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        } finally {
            CheckoutActivity.testOnlyAnswerPaid = false;
        }
        String order = thankedOrder(main);
        JSONObject detail = orderDetail(main, order);
        assertEquals("hyperpay_mobile", detail.getString("payment_method"));
        assertEquals("processing", detail.getString("order_status"));
    }

    // ---- the shopper's way there

    /** The number of the order that the thank-you screen, once shown, thanks the shopper for. */
    private static String thankedOrder(MainActivity main) {
        // Both gateway tests reach the confirmation only after receiveResult, and it must show the
        // success text before the number is trusted.
        ThankYouFragment thanks = shown(main, ThankYouFragment.class);
        assertEquals(key("k_success"), text(thanks, R.id.tv_thank_you));
        // The greedy DOTALL pattern removes everything through the last '#', across the newline.
        // "Your order number is\n#1042" gives "1042".
        return text(thanks, R.id.tv_order_number).replaceAll("(?s).*#", "");
    }

    /** A new customer, signed up and signed in, in the English store of UAE (1) or KSA (2), on the home screen. */
    private static MainActivity shopper(int store) {
        // The nanoTime suffix gives every call a new email, so sign-up never meets an existing
        // account.
        MainActivity main = openShop(store, 1, false);
        signUp(main, "buyer" + System.nanoTime() + "@example.com");
        return main;
    }

    /**
     * Saves an address through the app's service and blocks until the server answers. The email
     * comes from the session, so this works only after signUp.
     */
    private static void saveAddress(MainActivity main, String city, boolean isDefault) {
        SaveUserAddressData address = new SaveUserAddressData();
        address.setUser_prefix("Ms");
        address.setName("Lina Haddad");
        // Only Riyadh gets SA; every other city is saved under AE.
        address.setCountry_code(city.equals("Riyadh") ? "SA" : "AE");
        address.setZip("12345");
        address.setPhone("501234567");
        address.setStreet("1 Palm Street");
        address.setCity(city);
        address.setEmail(new UserSessionManager(main).getUserEmailId());
        address.setIs_default_shipping(isDefault);
        // A one-element array lets the anonymous callback set a flag that the waitUntil lambda can
        // read. A server failure throws from onFailure instead of leaving the wait to run on.
        final boolean[] done = {false};
        AddUserAddressService.getAddUserAddressService(main, address, new Callback() {
            @Override
            public void onResponse(JSONArray array, String message) {
                done[0] = true;
            }
        });
        waitUntil("address saved", () -> done[0]);
    }

    private static void addToCart(MainActivity main, int productId) {
        final boolean[] done = {false};
        // Adds one unit of the given product with an empty gift-detail object, then waits for the
        // object-shaped answer.
        AddToCartService.addToCart(main, productId, 1, false, new GiftForHimAndHerDetailData(), new Callback() {
            @Override
            public void onResponse(JSONObject object, String message) {
                done[0] = true;
            }
        });
        waitUntil("added to cart", () -> done[0]);
    }

    /** From the footer's cart icon, through the cart's checkout button, to checkout with its methods loaded. */
    private static CheckoutPaymentFragment openCheckout(MainActivity main) {
        // The same path a shopper takes: the footer cart icon, the cart rows loading, then the
        // cart's checkout button.
        main.findViewById(R.id.iv_shoppingcart).performClick();
        Fragment cart = shown(main, com.pellemex.android.fragment.CartFragment.class);
        RecyclerView rows = cart.getView().findViewById(R.id.recyclerviewCart);
        waitUntil("cart rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        cart.getView().findViewById(R.id.btnCheckout).performClick();
        waitForMethods(shown(main, CheckoutPaymentFragment.class));
        // what the app started so far (e.g. the location permission request) is behind the shopper now
        while (shadowOf(app()).getNextStartedActivity() != null) {
            continue;
        }
        // The container is read again rather than reusing the earlier reference, so the fragment
        // returned is the one on screen once the waits are over.
        return (CheckoutPaymentFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static CheckoutPaymentFragment waitForMethods(CheckoutPaymentFragment checkout) {
        RecyclerView methods = checkout.getView().findViewById(R.id.recyclerviewPaymentMethod);
        // Checkout counts as ready only once payment methods are listed and the buy button is
        // visible. The adapter must already be set when this runs.
        waitUntil("payment methods", () -> methods.getAdapter().getItemCount() > 0
                && checkout.getView().findViewById(R.id.btnCheckout).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** Chooses an online method (in place of the preselected cash on delivery) and waits until it is saved. */
    private static void choosePayment(CheckoutPaymentFragment checkout, int position) {
        RecyclerView methods = checkout.getView().findViewById(R.id.recyclerviewPaymentMethod);
        // The radio itself is clicked here, unlike in tappingAMethodsRowChoosesIt. Only non-cash
        // positions should be passed, because the wait ends only when the surcharge reads 0.
        row(methods, position).findViewById(R.id.rb_payment_method).performClick();
        waitUntil("payment method saved", () -> amount(checkout, R.id.tv_COD_Surcharge_value) == 0);
    }

    /** Buy with the chosen offline method; the order number the confirmation shows. */
    private static String buy(MainActivity main, CheckoutPaymentFragment checkout) {
        checkout.getView().findViewById(R.id.btnCheckout).performClick();
        ThankYouFragment thanks = shown(main, ThankYouFragment.class);
        String shown = text(thanks, R.id.tv_order_number);
        // The number must follow the exact two-line text with a '#' and digits. The text is passed
        // as the message, so a failure shows what the screen said.
        assertTrue(shown, shown.matches("Your order number is\n#\\d+"));
        // Everything after the first '#' is the order number: "Your order number is\n#1042" gives
        // "1042".
        return shown.substring(shown.indexOf('#') + 1);
    }

    private static Intent payPalScreen(MainActivity main) {
        final Intent[] started = new Intent[1];
        // Polls started intents until one targets PayPal's PaymentActivity. Any other intent
        // popped on the way is dropped.
        waitUntil("PayPal screen", () -> {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && PaymentActivity.class.getName().equals(intent.getComponent().getClassName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The order as get_order_detail answers it (the app's own service). */
    private static JSONObject orderDetail(MainActivity main, String order) {
        final JSONObject[] detail = new JSONObject[1];
        GetOrderDetailsService.getGetOrderDetailsService(main, order, new Callback() {
            @Override
            public void onResponse(JSONArray array, String message) {
                // Only the first element of the answer is used. An empty array leaves detail null,
                // and the wait below keeps polling.
                detail[0] = array.optJSONObject(0);
            }
        });
        waitUntil("order detail", () -> detail[0] != null);
        return detail[0];
    }

    // ---- reading the screen

    /** An amount shown as "<currency> <number>". */
    private static double amount(Fragment fragment, int id) {
        // Keeps only digits and dots, so "AED 167.5" parses as 167.5 and a currency word never
        // reaches parseDouble.
        return Double.parseDouble(text(fragment, id).replaceAll("[^0-9.]", ""));
    }

    /**
     * Empty defaults let each helper override only the answer shape its service returns. onFailure
     * turns a server error into a failed test.
     */
    private abstract static class Callback implements APICallback {
        @Override
        public void onResponse(JSONArray array, String message) {
        }

        @Override
        public void onResponse(JSONObject object, String message) {
        }

        @Override
        public void onFailure(String message) {
            throw new AssertionError(message);
        }
    }
}
