/*
 * Stand-in for Fabric's Crashlytics kit: Fabric is not served here, and its service closed in 2020 (see
 * stubs/sdk/README.md). It reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
