/*
 * Stand-in for the Telr payment SDK's TelrApplication: the Telr SDK is not served by any registry here (see
 * stubs/sdk/README.md). The app's Application class extends it; it adds nothing to android.app.Application.
 */
package com.telr.mobile.sdk;

import android.app.Application;

public class TelrApplication extends Application {
}
