package com.pellemex.android.CallbackReponse;

import com.pellemex.android.model.ProductDetailData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson body of the product list reply. The list starts empty, so a missing "products" key leaves
 * an empty list rather than null.
 */
public class ProductDetailCallBack {

    @SerializedName("products")
    @Expose
    private List<ProductDetailData> products = new ArrayList<>();

    public List<ProductDetailData> getProducts() {
        return products;
    }
}
