/*
 * Stand-in for the HyperPay / Open Payment Platform mobile SDK's checkout screen: the SDK is not served here and no
 * payment gateway can be reached (see stubs/sdk/README.md). This is a billing stand-in, so it never takes a payment:
 * it finishes at once with RESULT_CANCELED.
 *
 * TEST ONLY: testOnlyAnswerPaid = true makes it finish with RESULT_OK instead. Only tests set it, in their own code;
 * the app never does.
 */
package com.oppwa.mobile.connect.checkout.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class CheckoutActivity extends Activity {

    public static final String EXTRA_CHECKOUT_SETTINGS = "com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_SETTINGS";

    /** TEST ONLY: set by tests to make the checkout answer paid. The app never sets it. */
    public static boolean testOnlyAnswerPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = testOnlyAnswerPaid;
        Log.i("OPPWA", "Checkout" + (paid ? ": paid (test only)" : ": cancelled, no payment gateway here"));
        setResult(paid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
