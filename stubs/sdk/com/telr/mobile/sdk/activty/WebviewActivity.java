/*
 * Stand-in for the Telr payment SDK's payment screen: the Telr SDK is not served here and no payment gateway can be
 * reached (see stubs/sdk/README.md). This is a billing stand-in, so it never takes a payment: it shows that the
 * gateway is out of reach and answers DECLINED (a StatusResponse whose auth status is "D"), opening the caller's
 * failed screen (extra "failedClass") with the extra "paymentResponse", as the SDK does at the end of a payment.
 * Back answers CANCELLED (auth status "C") with RESULT_CANCELED.
 *
 * TEST ONLY: testOnlyAnswerPaid = true makes it answer authorised (auth status "A", success screen "successClass").
 * Only tests set it, in their own code; the app never does.
 */
package com.telr.mobile.sdk.activty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.request.payment.Tran;
import com.telr.mobile.sdk.entity.response.status.Auth;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

import java.util.UUID;

public class WebviewActivity extends Activity {

    public static final String EXTRA_MESSAGE = "com.telr.mobile.sdk.MESSAGE";
    public static final String SUCCESS_ACTIVTY_CLASS_NAME = "successClass";
    public static final String FAILED_ACTIVTY_CLASS_NAME = "failedClass";
    public static final String PAYMENT_RESPONSE = "paymentResponse";

    /** TEST ONLY: set by tests to make the payment answer authorised. The app never sets it. */
    public static boolean testOnlyAnswerPaid = false;

    private static final String TAG = "TelrSDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean paid = testOnlyAnswerPaid;
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(48, 48, 48, 48);
        message.setText(paid ? "Test payment: authorised."
                : "The payment gateway cannot be reached here: the payment is declined.");
        setContentView(message);

        MobileRequest request = getIntent().getParcelableExtra(EXTRA_MESSAGE);
        Tran tran = request != null ? request.getTran() : null;
        if (tran != null) {
            Log.i(TAG, "Payment of " + tran.getAmount() + " " + tran.getCurrency() + " for cart " + tran.getCartid()
                    + (paid ? ": authorised (test only)" : ": declined, no gateway here"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onPaymentFinished(paid ? status("A", "Authorised") : status("D", "Declined: no payment gateway is reachable"));
                }
            }
        });
    }

    /** The end of a payment: opens the caller's success or failed screen with the status, and closes. */
    protected void onPaymentFinished(StatusResponse status) {
        String screen = getIntent().getStringExtra("A".equals(status.getAuth().getStatus())
                ? SUCCESS_ACTIVTY_CLASS_NAME : FAILED_ACTIVTY_CLASS_NAME);
        if (screen != null) {
            Intent intent = new Intent();
            intent.setClassName(this, screen);
            intent.putExtra(PAYMENT_RESPONSE, status);
            startActivity(intent);
        }
        finish();
    }

    /** The user left the payment page. */
    protected void onPaymentCancelled(StatusResponse status) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            onPaymentCancelled(status("C", "Cancelled by the user"));
        }
    }

    private StatusResponse status(String authStatus, String message) {
        Auth auth = new Auth();
        auth.setStatus(authStatus);
        auth.setCode("A".equals(authStatus) ? "000000" : "");
        auth.setMessage(message);
        if ("A".equals(authStatus)) {
            auth.setTranref(String.valueOf(System.currentTimeMillis()));
        }
        StatusResponse status = new StatusResponse();
        status.setTrace(UUID.randomUUID().toString());
        status.setAuth(auth);
        return status;
    }
}
