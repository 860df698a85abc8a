package com.pellemex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telr.mobile.sdk.entity.response.status.StatusResponse;

/**
 * Shown by the Telr payment page when a payment is not authorised; the counterpart of SuccessTransationActivity,
 * on the same layout, with the gateway's message under the trace.
 */
public class FailedTransationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_successtransaction);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // handle response
        StatusResponse response = (StatusResponse) getIntent().getParcelableExtra("paymentResponse");
        TextView text = (TextView) findViewById(R.id.text_payment_result);
        text.setText(text.getText()+" : "+response.getTrace());

        if (null != response.getAuth()) {
            text.append("\n" + response.getAuth().getMessage());
        }
    }

    public void closeWindow(View view) {
        finish();
    }

}
