/*
 * Turns each incoming FCM message's data map into a local notification. The entries are copied
 * into a Bundle and carried to SplashActivity under the "push" extra, and the "title" and "body"
 * values fill the notification. Every message is posted with the fixed id 123, so a new one
 * replaces the one before.
 */
package com.pellemex.android.fb_notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.pellemex.android.R;
import com.pellemex.android.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle msg = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                msg.putString(entry.getKey(), entry.getValue());
        }
        Context c = getApplicationContext();

        // The intent is wrapped in a PendingIntent with request code 0 and FLAG_UPDATE_CURRENT, so
        // the shared pending intent keeps only the latest message's extras.
        Intent ii = new Intent(c, SplashActivity.class)
                .setAction( Intent.ACTION_VIEW)
                .putExtra( "push", msg);

        String title = msg.getString("title");
        // A missing title shows as empty and a missing body as "Hello world".
        if (title == null) title = "";
        String body = msg.getString("body");
        if (body == null) body = "Hello world";

        // Build a notification
        NotificationCompat.Builder b = new NotificationCompat.Builder(c)
                .setSmallIcon(R.drawable.notification_template_icon_bg)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent( PendingIntent.getActivity(
                        c, 0, ii, PendingIntent.FLAG_UPDATE_CURRENT));

        ((NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE ))
                .notify(123, b.build());
    }
}
