/*
 * Stand-in for the Telr payment SDK's Auth, the authorisation part of a StatusResponse: the Telr SDK is not served
 * here (see stubs/sdk/README.md). Status "A" is authorised, "D" declined, "C" cancelled.
 */
package com.telr.mobile.sdk.entity.response.status;

import java.io.Serializable;

public class Auth implements Serializable {

    private String status;
    private String code;
    private String message;
    private String tranref;
    private String avs;
    private String ca_valid;
    private String cardcode;
    private String cardlast4;
    private String cvv;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTranref() {
        return tranref;
    }

    public void setTranref(String tranref) {
        this.tranref = tranref;
    }

    public String getAvs() {
        return avs;
    }

    public String getCa_valid() {
        return ca_valid;
    }

    public String getCardcode() {
        return cardcode;
    }

    public String getCardlast4() {
        return cardlast4;
    }

    public String getCvv() {
        return cvv;
    }
}
