/*
 * Runs a whole gift purchase as a newly signed-up shopper: the gifting tile, a gender choice, a
 * box added with the gift form, the cart, checkout with a first address added on the way, card
 * payment through the Telr web activity, and the thank-you screen. shopper opens and signs up with
 * a fresh email, type replaces a field's text, and addFirstAddress fills the address form and
 * verifies the phone with the code the server issued. Server answers are awaited with waitUntil,
 * and the gift code checked on screen and in the share intent is taken from the recipient's mail
 * through TestHooks.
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
import static com.pellemex.android.AppRun.waitUntil;
import static com.pellemex.android.AppRun.warning;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellemex.android.AppRun;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.TelrWebView;
import com.pellemex.android.fragment.AddNewAddressFragment;
import com.pellemex.android.fragment.CartFragment;
import com.pellemex.android.fragment.CheckoutPaymentFragment;
import com.pellemex.android.fragment.DashboardFragment;
import com.pellemex.android.fragment.GiftForFragment;
import com.pellemex.android.fragment.GiftingFragment;
import com.pellemex.android.fragment.ProductDetailFragment;
import com.pellemex.android.fragment.ThankYouFragment;
import com.telr.mobile.sdk.activty.WebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import shopserver.TestHooks;

/** Send a gift box: from the dashboard's gifting tile to the gift code on the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    /** The gift order keeps isFromGifting when the first address is added inside checkout. */
    @Test
    public void giftBoxOrderShowsTheGiftCodeSentToTheRecipient() {
        MainActivity main = shopper();
        // A unique recipient, so mailsTo below finds exactly this order's mail.
        String recipient = "friend" + System.nanoTime() + "@example.com";

        shown(main, DashboardFragment.class).getView().findViewById(R.id.ll_gifting).performClick();
        shown(main, GiftingFragment.class).getView().findViewById(R.id.ll_gender_HER).performClick();
        // The gender choice opens a dialog; dialogWith finds it by the view it holds, and its
        // submit button confirms the choice.
        dialogWith(R.id.btn_submit).findViewById(R.id.btn_submit).performClick();
        ProductDetailFragment boxes = shown(main, ProductDetailFragment.class);
        ViewPager pager = boxes.getView().findViewById(R.id.pager_dashboard);
        // Boxes load from the server, so the pager is polled until its adapter has a page before
        // the box is added.
        waitUntil("gift boxes", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        boxes.getView().findViewById(R.id.btnADDTOCART).performClick();

        GiftForFragment form = shown(main, GiftForFragment.class);
        assertEquals("Email", ((TextView) form.getView().findViewById(R.id.k_to_email)).getText().toString());
        type(form, R.id.et_sender_name, "Lina");
        type(form, R.id.et_sender_email, "lina@example.com");
        type(form, R.id.et_recipient_name, "Sara");
        // A recipient address without an at sign must be refused with the text key gives for the
        // invalid-email message; the next call corrects only that field.
        type(form, R.id.et_recipient_email, "sara.example.com");
        type(form, R.id.et_message, "Enjoy!");
        form.getView().findViewById(R.id.btn_send_gift).performClick();
        assertEquals(key("k_invalid_email_address"), warning());
        type(form, R.id.et_recipient_email, recipient);
        form.getView().findViewById(R.id.btn_send_gift).performClick();

        CartFragment cart = shown(main, CartFragment.class);
        RecyclerView rows = cart.getView().findViewById(R.id.recyclerviewCart);
        // A valid gift form leads to the cart, which must then hold exactly one row, the gift.
        waitUntil("gift in the cart", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        cart.getView().findViewById(R.id.btnCheckout).performClick();
        CheckoutPaymentFragment checkout = shown(main, CheckoutPaymentFragment.class);
        // A new shopper has no address, so checkout shows the add-address entry and the form opens
        // from inside checkout.
        waitUntil("no address yet", () -> checkout.getView().findViewById(R.id.ll_add_new_address).getVisibility() == View.VISIBLE);
        checkout.getView().findViewById(R.id.ll_add_new_address).performClick();
        addFirstAddress(main, shown(main, AddNewAddressFragment.class));

        // After saving, checkout must return with the new address's city and the payment methods
        // loaded before the button is used.
        CheckoutPaymentFragment withAddress = shown(main, CheckoutPaymentFragment.class);
        RecyclerView methods = withAddress.getView().findViewById(R.id.recyclerviewPaymentMethod);
        waitUntil("payment methods", () -> methods.getAdapter().getItemCount() > 0
                && withAddress.getView().findViewById(R.id.btnCheckout).getVisibility() == View.VISIBLE);
        assertEquals("Dubai", ((TextView) withAddress.getView().findViewById(R.id.tv_shipping_city)).getText().toString());
        // Clears earlier starts so next below finds the payment activity this checkout starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            continue;
        }
        row(methods, 1).findViewById(R.id.rb_payment_method).performClick();
        TextView surcharge = withAddress.getView().findViewById(R.id.tv_COD_Surcharge_value);
        // Row 1 is picked as the card method; the wait keeps only digits and dots of the surcharge
        // label and ends when it reads zero, meaning the choice took effect.
        waitUntil("card chosen", () -> Double.parseDouble(surcharge.getText().toString().replaceAll("[^0-9.]", "")) == 0);
        // The static flag is set just for this checkout and reset in finally, so a failing step
        // cannot leave it set for later tests.
        WebviewActivity.testOnlyAnswerPaid = true;
        try {
            withAddress.getView().findViewById(R.id.btnCheckout).performClick();
            TelrWebView telr = next(TelrWebView.class);
            waitUntil("Telr answer", telr::isFinishing);
            // The payment activity finishes by itself; its result code and intent are handed to
            // MainActivity by hand, as on return from it, which leads to the thank-you screen.
            shadowOf(main).receiveResult(telr.getIntent(), shadowOf(telr).getResultCode(), shadowOf(telr).getResultIntent());
        } finally {
            WebviewActivity.testOnlyAnswerPaid = false;
        }

        ThankYouFragment thanks = shown(main, ThankYouFragment.class);
        // The code on screen is checked against the one in the mail the server sent, not against a
        // value the app could show by itself.
        List<Map<String, Object>> mails = TestHooks.mailsTo(server(), recipient);
        assertEquals(1, mails.size());
        String code = String.valueOf(mails.get(0).get("code"));
        assertEquals(View.VISIBLE, thanks.getView().findViewById(R.id.ll_gifting).getVisibility());
        assertEquals("Enjoy!", ((TextView) thanks.getView().findViewById(R.id.tv_gifting_msg)).getText().toString());
        assertEquals(code, ((TextView) thanks.getView().findViewById(R.id.tv_gifting_coupon_code)).getText().toString());
        thanks.getView().findViewById(R.id.btn_share).performClick();
        // Share starts a chooser whose wrapped intent carries the gift code as its text.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(code, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The address form as the shopper fills it: names, street, phone verified with the code sent, a city from the list. */
    private static void addFirstAddress(MainActivity main, AddNewAddressFragment form) {
        TextView phoneCode = form.getView().findViewById(R.id.et_country_calling_codeAddMyAddress);
        // The calling code turns to +971 only once the form's data has loaded, so it is used as
        // the sign that the city list is ready.
        waitUntil("cities", () -> "+971".equals(phoneCode.getText().toString()));
        // A 5 followed by the first eight digits of nanoTime gives a nine-digit number that
        // differs between runs.
        String phone = "5" + String.valueOf(System.nanoTime()).substring(0, 8);
        type(form, R.id.et_first_nameAddMyAddress, "Lina");
        type(form, R.id.et_last_nameAddMyAddress, "Haddad");
        type(form, R.id.et_addressAddMyAddress, "1 Palm Street");
        type(form, R.id.et_phoneAddMyAddress, phone);
        form.getView().findViewById(R.id.tv_cityAddMyAddress).performClick();
        ListView cities = dialogWith(R.id.listViewShipping).findViewById(R.id.listViewShipping);
        // performItemClick(1) picks the second city; checkout later shows Dubai for the saved
        // address.
        shadowOf(cities).performItemClick(1);
        form.getView().findViewById(R.id.bt_verifyAddMyAddress).performClick();
        // Verify asks the server to send a code; the wait ends when the dialog shows its code
        // entry.
        waitUntil("code sent", () -> dialogWith(R.id.btn_Verify) != null
                && dialogWith(R.id.btn_Verify).findViewById(R.id.ll_validate_code_MyAddress).getVisibility() == View.VISIBLE);
        Dialog verify = dialogWith(R.id.btn_Verify);
        ((EditText) verify.findViewById(R.id.et_enter_validate_code_MyAddress)).setText(TestHooks.phoneCode(server(), "+971" + phone));
        verify.findViewById(R.id.btn_Verify).performClick();
        // The dialog is closed and the address saved only after the verified message appears.
        waitUntil("phone verified", () -> "Your mobile number is verified.".equals(((TextView) verify.findViewById(R.id.tv_send_phone_msg)).getText().toString()));
        verify.findViewById(R.id.iv_close).performClick();
        form.getView().findViewById(R.id.bt_SaveAddMyAddress).performClick();
    }

    private static MainActivity shopper() {
        // Each call signs up a fresh account with a unique email, so checkout starts with no saved
        // address.
        MainActivity main = openShop();
        signUp(main, "giver" + System.nanoTime() + "@example.com");
        return main;
    }

    /**
     * Replaces the field's whole text, so a second call for the same id overwrites the first
     * value, as with the recipient email.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }
}
