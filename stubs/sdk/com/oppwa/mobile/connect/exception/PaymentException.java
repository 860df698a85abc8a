/*
 * Stand-in for the HyperPay / Open Payment Platform mobile SDK's PaymentException: the SDK is not served here (see
 * stubs/sdk/README.md).
 */
package com.oppwa.mobile.connect.exception;

public class PaymentException extends Exception {
}
