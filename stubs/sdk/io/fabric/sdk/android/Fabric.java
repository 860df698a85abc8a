/*
 * Stand-in for Fabric: Fabric is not served here, and its service closed in 2020 (see stubs/sdk/README.md).
 * with() keeps the kits and reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

    private static Fabric sInstance;

    private final Kit[] mKits;

    private Fabric(Kit[] kits) {
        mKits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric(kits);
            Log.i("Fabric", "Kits " + Arrays.toString(sInstance.mKits) + " kept (stand-in, nothing is reported)");
        }
        return sInstance;
    }
}
