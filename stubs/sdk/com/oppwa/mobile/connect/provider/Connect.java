/*
 * Stand-in for the HyperPay / Open Payment Platform mobile SDK's Connect: the SDK is not served here (see
 * stubs/sdk/README.md). Only its provider modes are used.
 */
package com.oppwa.mobile.connect.provider;

public class Connect {

    public enum ProviderMode {
        TEST,
        LIVE
    }
}
