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

    /** A self-signed X.509 certificate (DER), as an app's signing certificate is. */
    private static final Signature CERTIFICATE = new Signature("3082013f3081e6a003020102020900fc11bce323326bbf300a06082a8648ce3d04030230133111300f060355040313085368"
            + "6f70204170703020170d3236313231373130343530345a180f32313236313132333130343530345a30133111300f06035504"
            + "03130853686f70204170703059301306072a8648ce3d020106082a8648ce3d0301070342000460dcb0ed0f44103c0381fc55"
            + "ee2198558a9b1539fa4db21b62ab694a9736db717ba67e7c6439f30685164e3eef4a59d23d4a55bd4871e540f569082e9009"
            + "af97a321301f301d0603551d0e041604143439427abe5141343a79cdf6696e1b1fa3588a4c300a06082a8648ce3d04030203"
            + "48003045022100819f91eccebbb9cc6646674d8556fe42ab52804ad294b6e80e3169e613e6eaff0220291b4e086ec9fdc348"
            + "ac1fec15101469a6db9fbb65170f641f9e5509d27412b8");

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
