/*
 * Builds a product-list query for several browsing modes chosen by category_type, then POSTs it to
 * the category products endpoint while a progress dialog covers the screen. The JSON object reply
 * or the error goes to the caller's APICallback. Every mode asks for only the first page, offset 0
 * and limit 12. Store and theme state are read from the AppController singleton, so the body for
 * mode 0 depends on app state at call time.
 */
package com.pellemex.android.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.app.AppController;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductService {

    static String TAG = "ProductService";
    /**
     * category_type picks the mode. 0 derives the category from app state, 1 sends key_word, 2
     * chooses from HimIsSelected, and 4 sends category_code. Any other value sends category_code
     * and product_id only when byProductId is true. For example, category_type 2 with
     * HimIsSelected false sends {"category_code":"gc_her","offset":0,"limit":12}.
     */
    public static void getProductService(Context ctx ,int category_type ,boolean HimIsSelected, String key_word , String category_code , int product_id, boolean byProductId, final APICallback callback) {
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity)ctx);
        JSONObject sendParams = new JSONObject();
        try {
            // In mode 0 a KSA store always sends "her" whatever the theme; other stores send "him"
            // or "her" depending on the him theme flag.
            if (category_type == 0){
                if(AppController.getInstance().isStoreKSA()){

                    sendParams.put("category_code","her");
                }else{
                    if(AppController.getInstance().isThemeForHim() == true){
                        sendParams.put("category_code", "him");
                    }
                    else{
                        sendParams.put("category_code", "her");
                    }
                }

            }else if(category_type == 1){
                // A null key_word is dropped by put, which leaves a body with only offset and
                // limit.
                sendParams.put("key_word", key_word);
            }else if(category_type == 2){
                if(HimIsSelected == true){
                    sendParams.put("category_code", "gc_him");

                }else{
                    sendParams.put("category_code", "gc_her");

                }
            }else if(category_type == 4){
                // An empty category_code is not sent: for "" both tests are false. category_code
                // must not be null, because equals on null throws NullPointerException, which the
                // JSONException catch does not handle.
                if (!category_code.equals("") || !category_code.isEmpty()) {
                    sendParams.put("category_code", category_code);
                }
            }else {
                // If byProductId is false, this branch adds nothing, and the body carries only
                // offset and limit.
                if (byProductId)
                {
                    Log.e("devlog", "getProductService=====" + byProductId);
                    Log.e("devlog", "getProductService=====" + category_code);
                    Log.e("devlog", "getProductService=====" + product_id);

                    if (!category_code.equals("") || !category_code.isEmpty()) {
                        sendParams.put("category_code", category_code);
                    }
                    // A product_id of 0 is treated as absent and is not sent.
                    if (product_id != 0) {
                        sendParams.put("product_id", product_id);
                    }
                }
            }
            // Paging is fixed here, so a later page can't be requested through this method.
            sendParams.put("offset", 0);
            sendParams.put("limit", 12);

            new JSONPostRequestResponse(ctx).getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_CATEGORY_PRODUCTS
                    , sendParams, TAG, new IParseObjectListener(){

                        @Override
                        public void ErrorResponse(String error) {
                         callback.onFailure(error);
                            progressViewDialog.closeDialog();
                        }

                        @Override
                        public void SuccessResponse(JSONObject response, String response_tag) {
                            callback.onResponse(response , response_tag);
                            progressViewDialog.closeDialog();
                        }
                    }
            );
        } catch (JSONException e) {
        progressViewDialog.closeDialog();
        e.printStackTrace();
    }

    }
}
