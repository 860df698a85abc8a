/*
 * Reports whether the phone number was verified, as one boolean.
 */
package com.pellemex.android.interfaces;

public interface PhoneVerificationCallback {

    void isPhoneNumberVerify(boolean isPhoneNumberVerify);
}
