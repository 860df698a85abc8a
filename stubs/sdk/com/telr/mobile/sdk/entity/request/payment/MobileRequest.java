/*
 * Stand-in for the Telr payment SDK's MobileRequest, the payment request handed to the payment screen as the intent
 * extra "com.telr.mobile.sdk.MESSAGE": the Telr SDK is not served here (see stubs/sdk/README.md).
 */
package com.telr.mobile.sdk.entity.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileRequest implements Parcelable {

    private String store;
    private String key;
    private Device device;
    private App app;
    private Tran tran;
    private Billing billing;

    public MobileRequest() {
    }

    protected MobileRequest(Parcel in) {
        store = in.readString();
        key = in.readString();
        device = (Device) in.readSerializable();
        app = (App) in.readSerializable();
        tran = (Tran) in.readSerializable();
        billing = (Billing) in.readSerializable();
    }

    public static final Creator<MobileRequest> CREATOR = new Creator<MobileRequest>() {
        @Override
        public MobileRequest createFromParcel(Parcel in) {
            return new MobileRequest(in);
        }

        @Override
        public MobileRequest[] newArray(int size) {
            return new MobileRequest[size];
        }
    };

    public void setStore(String store) {
        this.store = store;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public Tran getTran() {
        return tran;
    }

    public void setTran(Tran tran) {
        this.tran = tran;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(store);
        dest.writeString(key);
        dest.writeSerializable(device);
        dest.writeSerializable(app);
        dest.writeSerializable(tran);
        dest.writeSerializable(billing);
    }
}
