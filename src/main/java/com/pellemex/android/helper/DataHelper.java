package com.pellemex.android.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.pellemex.android.app.AppController;

public class DataHelper {

    /**
     * The callers pass the trimmed text of an email field.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Same check as AppController.isNetworkAvailable, which uses the application context.
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppController.isNetworkAvailable();
    }
}
