/*
 * Stand-in for the Zopim Chat SDK's ZopimChat: the SDK is not served here and no chat service can be reached (see
 * stubs/sdk/README.md). init only records the account key.
 */
package com.zopim.android.sdk.api;

import android.util.Log;

public class ZopimChat {

    private static String sAccountKey;

    public static void init(String accountKey) {
        sAccountKey = accountKey;
        Log.i("ZopimChat", "Chat initialised for account " + sAccountKey + " (stand-in, no chat service)");
    }
}
