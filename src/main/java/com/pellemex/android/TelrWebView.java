package com.pellemex.android;

import android.content.Intent;

import com.telr.mobile.sdk.activty.WebviewActivity;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

/**
 * Telr payment page started by CheckoutPaymentFragment for REQUEST_CODE_TELR_PAYMENT. It answers the fragment with
 * the Telr status under "paymentResponse": RESULT_OK when the payment is authorised (auth status "A"), RESULT_ERROR
 * otherwise, RESULT_CANCELED_backArrow when the user goes back. The SDK screen then opens the success or failed
 * screen named in the intent.
 */
public class TelrWebView extends WebviewActivity {

    public static final int RESULT_OK = 100;
    public static final int RESULT_CANCELED_backArrow = 101;
    public static final int RESULT_ERROR = 102;

    @Override
    protected void onPaymentFinished(StatusResponse status) {
        Intent data = new Intent();
        data.putExtra("paymentResponse", status);
        setResult("A".equals(status.getAuth().getStatus()) ? RESULT_OK : RESULT_ERROR, data);
        super.onPaymentFinished(status);
    }

    @Override
    protected void onPaymentCancelled(StatusResponse status) {
        Intent data = new Intent();
        data.putExtra("paymentResponse", status);
        setResult(RESULT_CANCELED_backArrow, data);
        finish();
    }
}
