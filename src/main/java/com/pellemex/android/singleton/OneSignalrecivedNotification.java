/*
 * Opens SplashActivity with the notification JSON as a string extra named "notification_data";
 * getInstance sets the application context, so call it before gotoDashboard.
 */
package com.pellemex.android.singleton;

import android.content.Context;
import android.content.Intent;

import com.pellemex.android.SplashActivity;
import com.pellemex.android.app.AppController;

import org.json.JSONObject;

public class OneSignalrecivedNotification {

    private static final OneSignalrecivedNotification ourInstance = new OneSignalrecivedNotification();

    static Context mContext = null;

    public static OneSignalrecivedNotification getInstance() {
        mContext = AppController.getInstance();

        return ourInstance;
    }


    public void gotoDashboard(JSONObject jsonObjectData){
        Intent intent = new Intent(mContext, SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("notification_data",jsonObjectData.toString());
        mContext.startActivity(intent);
    }

}
