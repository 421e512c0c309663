/*
 * Notification listener that only logs: each posted notification is written out with its package,
 * ticker text and title and text extras, and each removal is logged without details.
 */
package com.calsalix.ldxxx.call.service

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log

class NotificationService : NotificationListenerService() {

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        Log.e("TEL-NotificationService", "Notification posted packageName: ${sbn.packageName} $sbn")
        Log.e("TEL-NotificationService", "Notification posted packageName: ${sbn.notification.tickerText} ")
        // The extras are read by plain string keys, so a missing key logs null.
        Log.d("TEL-NotificationService", "onNotificationPosted: title: ${sbn.notification.extras.get("android.title")}")
        Log.d("TEL-NotificationService", "onNotificationPosted: title: ${sbn.notification.extras.get("android.text")}")
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        Log.e("TEL-NotificationService", "Notification removed")
    }
}
