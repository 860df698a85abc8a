/*
 * Stand-in for the HyperPay / Open Payment Platform mobile SDK's CheckoutSettings: the SDK is not served here (see
 * stubs/sdk/README.md). The checkout id and payment brands handed to CheckoutActivity.
 */
package com.oppwa.mobile.connect.checkout.meta;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CheckoutSettings implements Parcelable {

    private final String checkoutId;
    private final Set<String> paymentBrands;

    public CheckoutSettings(String checkoutId, Set<String> paymentBrands) {
        this.checkoutId = checkoutId;
        this.paymentBrands = paymentBrands;
    }

    protected CheckoutSettings(Parcel in) {
        checkoutId = in.readString();
        List<String> brands = new ArrayList<String>();
        in.readStringList(brands);
        paymentBrands = new LinkedHashSet<String>(brands);
    }

    public static final Creator<CheckoutSettings> CREATOR = new Creator<CheckoutSettings>() {
        @Override
        public CheckoutSettings createFromParcel(Parcel in) {
            return new CheckoutSettings(in);
        }

        @Override
        public CheckoutSettings[] newArray(int size) {
            return new CheckoutSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkoutId);
        dest.writeStringList(new ArrayList<String>(paymentBrands));
    }
}
