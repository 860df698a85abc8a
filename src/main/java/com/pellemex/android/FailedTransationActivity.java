package com.pellemex.android;

import android.widget.TextView;

import com.telr.mobile.sdk.entity.response.status.StatusResponse;

/**
 * Shown by the Telr payment page when a payment is not authorised; the counterpart of SuccessTransationActivity,
 * on the same layout, with the gateway's message under the trace.
 */
public class FailedTransationActivity extends SuccessTransationActivity {

    @Override
    protected void onStart() {
        super.onStart();

        StatusResponse response = (StatusResponse) getIntent().getParcelableExtra("paymentResponse");
        if (null != response.getAuth()) {
            ((TextView) findViewById(R.id.text_payment_result)).append("\n" + response.getAuth().getMessage());
        }
    }
}
