/*
 * Stand-in for the HyperPay / Open Payment Platform mobile SDK's IProviderBinder, the binder ConnectService hands to
 * its clients: the SDK is not served here (see stubs/sdk/README.md).
 */
package com.oppwa.mobile.connect.service;

import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.provider.Connect;

public interface IProviderBinder {

    void initializeProvider(Connect.ProviderMode providerMode) throws PaymentException;
}
