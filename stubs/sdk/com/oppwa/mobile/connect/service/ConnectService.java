/*
 * Stand-in for the HyperPay / Open Payment Platform mobile SDK's ConnectService: the SDK is not served here (see
 * stubs/sdk/README.md). Bound, it hands out an IProviderBinder that records the provider mode and reaches no server.
 */
package com.oppwa.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.provider.Connect;

public class ConnectService extends Service {

    private final IBinder mBinder = new ProviderBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static class ProviderBinder extends Binder implements IProviderBinder {
        private Connect.ProviderMode mProviderMode;

        @Override
        public void initializeProvider(Connect.ProviderMode providerMode) throws PaymentException {
            mProviderMode = providerMode;
            Log.i("OPPWA", "Provider initialised in " + mProviderMode + " mode (stand-in, no server)");
        }
    }
}
