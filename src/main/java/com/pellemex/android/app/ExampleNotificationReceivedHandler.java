package com.pellemex.android.app;

import com.pellemex.android.singleton.OneSignalrecivedNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

class ExampleNotificationReceivedHandler implements OneSignal.NotificationOpenedHandler {
  /**
   * Called when the user opens a notification; order notifications lead to the dashboard.
   *
   * @param result the opened notification and the user's action on it.
   */
  @Override
  public void notificationOpened(OSNotificationOpenResult result) {

    try {

        JSONObject userData = result.notification.payload.additionalData;

        if (userData != null) {
            // optString with a null fallback yields null when the key is absent, so payloads
            // without a screen name skip the routing below.
            String screenName = userData.optString("screen_name", null);
            if (screenName != null)
                if (screenName.contains("order_detail")) {
                    // Only screen names containing "order_detail" lead anywhere; every other
                    // opened notification is ignored.
                    OneSignalrecivedNotification.getInstance().gotoDashboard(userData);
                }

        }
    } catch (Exception e) {
        // A malformed payload is only logged, so the open callback never throws.
        e.printStackTrace();

    }

  }
}
