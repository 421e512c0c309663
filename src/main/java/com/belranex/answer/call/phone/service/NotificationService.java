package com.belranex.answer.call.phone.service;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

/**
 * Only logs each posted notification's package, ticker, title and text. Nothing is cancelled or
 * stored.
 */
public final class NotificationService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        Log.e("TEL-NotificationService", "Notification posted packageName: " + sbn.getPackageName() + " "+sbn);

        Log.e("TEL-NotificationService",
                "Notification posted packageName: " + sbn.getNotification().tickerText + ' '  );

        Log.d("TEL-NotificationService", "onNotificationPosted: title: " + sbn.getNotification().extras.get(Notification.EXTRA_TITLE));
        // This line logs the body text extra.
        Log.d("TEL-NotificationService", "onNotificationPosted: title: " + sbn.getNotification().extras.get(Notification.EXTRA_TEXT));
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removals are logged without any details.
        Log.e("TEL-NotificationService", "Notification removed");
    }
}
