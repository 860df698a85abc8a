/*
 * Singleton holding the last cart response parsed with Gson, which isProductInCart scans for a
 * product id. getInstance replaces the static context and SessionManager on every call, so the
 * latest caller's context is the one kept.
 */
package com.pellemex.android.singleton;

import android.content.Context;

import com.pellemex.android.CallbackReponse.Response_Cart;
import com.pellemex.android.session_manager.SessionManager;
import com.google.gson.Gson;

import org.json.JSONObject;

public class CartManger {

    private static final CartManger ourInstance = new CartManger();

    Response_Cart response_cart = new Response_Cart();

    public static SessionManager sessionManager;

    public static Context mContext = null;

    public static CartManger getInstance(Context context) {
        mContext = context;
        sessionManager = new SessionManager(mContext);
        return ourInstance;
    }

    private CartManger() {

    }

    public Response_Cart getResponse_cart() {
        return response_cart;
    }

    public void setResponse_cart(JSONObject object) {

        Gson gson = new Gson();
        response_cart = gson.fromJson(object.toString(), Response_Cart.class);
        setQtyCounter();
    }

    public void setQtyCounter() {
    }


    /**
     * Each item's product_id is parsed as an integer before comparing, so a non-numeric id makes
     * Integer.parseInt throw NumberFormatException; an empty cart yields false.
     */
    public boolean isProductInCart(int productId) {
        if (response_cart.getCart().size() > 0) {
            for (int temp = 0; temp < response_cart.getCart().size(); temp++) {
                if (productId == Integer.parseInt(response_cart.getCart().get(temp).getProduct_id())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

}
