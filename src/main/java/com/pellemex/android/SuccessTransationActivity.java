/*
 * Shows the outcome of a payment by appending the trace from the StatusResponse passed in the
 * "paymentResponse" extra to the text already shown in the result view.
 */
package com.pellemex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telr.mobile.sdk.entity.response.status.StatusResponse;

public class SuccessTransationActivity extends Activity {

    private TextView mTextView;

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
        // The existing view text is kept and the trace is joined after " : ".
        text.setText(text.getText()+" : "+response.getTrace());

        if (null != response.getAuth()) {

            response.getAuth().getStatus();

            response.getAuth().getAvs();

            response.getAuth().getCode();

            response.getAuth().getMessage();

            response.getAuth().getCa_valid();

            response.getAuth().getCardcode();

            response.getAuth().getCardlast4();

            response.getAuth().getCvv();

            response.getAuth().getTranref();
        }
    }

    /**
     * Takes a View so that it matches the signature required for an onClick handler declared in
     * XML.
     */
    public void closeWindow(View view) {
        finish();
    }

}
