/*
 * Singleton holding the order configuration: setResponse_OrderConfig keeps only the first element
 * of the parsed array, and the getters read payment methods, shipping methods and fee from it.
 */
package com.pellemex.android.singleton;

import android.content.Context;

import com.pellemex.android.model.Fee;
import com.pellemex.android.model.GetOrderConfigData;
import com.pellemex.android.model.PaymentMethodData;
import com.pellemex.android.model.ShippingMethodData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GetOrderConfigResponseData {

    private static final GetOrderConfigResponseData ourInstance = new GetOrderConfigResponseData();

    GetOrderConfigData getOrderConfigData = new GetOrderConfigData();

    static Context mContext = null;

    public static GetOrderConfigResponseData getInstance() {
        return ourInstance;
    }

    private GetOrderConfigResponseData() {

    }

    public void setResponse_OrderConfig(JSONArray jsonArray) {

        Gson gson = new Gson();
        // Gson parses the whole array and only index 0 is kept; an empty array throws
        // ArrayIndexOutOfBoundsException and leaves the earlier config unchanged.
        getOrderConfigData = gson.fromJson(jsonArray.toString(), GetOrderConfigData[].class)[0];

    }

    public List<PaymentMethodData> getPaymentMethod() {

        List<PaymentMethodData> paymentMethodData = new ArrayList<>();
        // A null list becomes a new empty list so callers can iterate without a null check; a
        // non-null list is returned as is.
        if (getOrderConfigData.getPaymentMethodList() != null)
            return getOrderConfigData.getPaymentMethodList();

        return paymentMethodData;
    }


    public List<ShippingMethodData> getShippingMethod() {

        List<ShippingMethodData> shippingMethodData = new ArrayList<>();
        if (getOrderConfigData.getShippingMethodList() != null)
            return getOrderConfigData.getShippingMethodList();

        return shippingMethodData;
    }

    public Fee getFeeData(){
        return getOrderConfigData.getFee();
    }


}
