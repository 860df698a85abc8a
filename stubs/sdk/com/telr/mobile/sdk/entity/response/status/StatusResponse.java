/*
 * Stand-in for the Telr payment SDK's StatusResponse, the payment screen's answer (intent extra "paymentResponse"):
 * the Telr SDK is not served here (see stubs/sdk/README.md).
 */
package com.telr.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusResponse implements Parcelable {

    private String trace;
    private Auth auth;

    public StatusResponse() {
    }

    protected StatusResponse(Parcel in) {
        trace = in.readString();
        auth = (Auth) in.readSerializable();
    }

    public static final Creator<StatusResponse> CREATOR = new Creator<StatusResponse>() {
        @Override
        public StatusResponse createFromParcel(Parcel in) {
            return new StatusResponse(in);
        }

        @Override
        public StatusResponse[] newArray(int size) {
            return new StatusResponse[size];
        }
    };

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trace);
        dest.writeSerializable(auth);
    }
}
