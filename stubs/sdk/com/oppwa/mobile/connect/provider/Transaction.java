/*
 * Stand-in for the HyperPay / Open Payment Platform mobile SDK's Transaction: the SDK is not served here (see
 * stubs/sdk/README.md). The app only declares a field of this type.
 */
package com.oppwa.mobile.connect.provider;

public class Transaction {
}
