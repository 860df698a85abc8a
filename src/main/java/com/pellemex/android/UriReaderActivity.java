/*
 * Turns an incoming URI into navigation. The callback host becomes a broadcast limited to this
 * package. Every other host becomes an intent to SplashActivity with flags chosen by the host.
 * onCreate and onNewIntent both run sendData; onNewIntent calls setIntent first, so getIntent
 * returns the new URI rather than the one that first started the activity.
 */
package com.pellemex.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class UriReaderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        sendData();
    }

    private void sendData() {
        Uri data = getIntent().getData();
        if (data != null) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            Log.d("sendData", "" + data.toString());
            Log.d("sendData", "" + data.getHost());
            Log.d("sendData", "" + data.getScheme());
            Log.d("sendData", "" + data.getQueryParameter("category_id"));
            // Hosts are compared ignoring case. For callback, the id query parameter is broadcast
            // as checkoutId on the MAIN action, no activity is started, and the early return skips
            // the SplashActivity launch.
            if (data.getHost().equalsIgnoreCase("callback")) {

                String param = getIntent().getData().getQueryParameter("id");
                sendBroadcast(new Intent("android.intent.action.MAIN")
                        .setPackage(getPackageName())
                        .putExtra("checkoutId", param));
                finish();
                return;

            } else if (data.getHost().equalsIgnoreCase("products")) {
                Log.d("jordan", "inProduct" + data.getQueryParameter("category_id"));
                // The category_id query value is passed under the "products" key, together with
                // fromWhere set to 4.
                intent.putExtra("isMoveToProductDetailPage", true);
                intent.putExtra("fromWhere", 4);
                intent.putExtra("products", data.getQueryParameter("category_id"));
            } else if (data.getHost().equalsIgnoreCase("cart")) {
                intent.putExtra("isMoveToCartPage", true);
            } else if (data.getHost().equalsIgnoreCase("product")) {
                intent.putExtra("isMoveToProductPage", true);
                intent.putExtra("product_id", data.getQueryParameter("product_id"));
            } else if (data.getHost().equalsIgnoreCase("category")) {
                intent.putExtra("isMoveToCategoryPage", true);
                intent.putExtra("category_id", data.getQueryParameter("category_id"));
            } else if (data.getHost().equalsIgnoreCase("vouchers")) {
                intent.putExtra("isMoveToVouchersPage", true);
                Log.d("morgan","move to vourecher page in uri reader acti");
            } else if (data.getHost().equalsIgnoreCase("gifting")) {
                intent.putExtra("isMoveToGiftingPage", true);
                Log.d("morgan","move to gifting page in uri reader acti");
            } else if (data.getHost().equalsIgnoreCase("surveys")) {
                intent.putExtra("isMoveToSurveysPage", true);
            } else if (data.getHost().equalsIgnoreCase("profile")) {
                intent.putExtra("isMoveToProfilePage", true);
            }

            // Any host not matched above still reaches this point, so SplashActivity starts with
            // only isFromUri set.
            intent.putExtra("isFromUri", true);
            // CLEAR_TOP brings back an existing SplashActivity and drops the activities above it
            // instead of stacking a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

}
