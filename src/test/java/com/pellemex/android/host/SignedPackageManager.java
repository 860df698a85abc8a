package com.pellemex.android.host;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host setting (robolectric.properties): on a device every installed package is signed, so its PackageInfo carries
 * its signing certificate; Robolectric installs the app unsigned. This gives the app's package a certificate, as
 * Android would, for the code that reads it at start (AppController.generatePACKAGEHASHKEY).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {

    private static final Signature CERTIFICATE = new Signature("3082010a0282010100");

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[]{CERTIFICATE};
        }
        return info;
    }
}
