/*
 * Stand-in for the Zopim Chat SDK's chat screen: the SDK is not served here and no chat service can be reached (see
 * stubs/sdk/README.md). It opens and says so.
 */
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ZopimChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(48, 48, 48, 48);
        message.setText("Chat is not available: no chat service can be reached from here.");
        setContentView(message);
    }
}
