/*
 * Singleton caching the last product detail response in a static field, parsed by Gson in
 * setResponse_ProductDetailCallBack and returned by the static getter.
 */
package com.pellemex.android.singleton;

import android.content.Context;

import com.pellemex.android.CallbackReponse.ProductDetailCallBack;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ProductDetailManager {

    public static Context mContext;

    private static final ProductDetailManager ourInstance = new ProductDetailManager();

    /**
     * Starts as an empty object, so the getter returns non-null data before the first response.
     */
    private static ProductDetailCallBack productDetailCallBack = new ProductDetailCallBack();

    public static ProductDetailManager getInstance() {
        return ourInstance;
    }

    public static ProductDetailCallBack getProductDetailCallBack() {
        return productDetailCallBack;
    }

    public static void setProductDetailCallBack(ProductDetailCallBack productDetailCallBack) {
        ProductDetailManager.productDetailCallBack = productDetailCallBack;
    }

    private ProductDetailManager() {

    }

    public void setResponse_ProductDetailCallBack(JSONObject object)
    {
        Gson gson = new Gson();
        ProductDetailCallBack obj = null;
        // On a parse error the exception is logged and obj stays null, so the cached detail
        // becomes null rather than keeping the earlier product.
        try {
            obj = gson.fromJson(object.toString(), ProductDetailCallBack.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        productDetailCallBack = obj;
        setProductDetailCallBack(obj);
    }



}
