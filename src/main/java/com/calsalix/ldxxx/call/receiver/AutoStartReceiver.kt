/*
 * Binds CallListenerService through ServiceConnector when it receives one custom broadcast action;
 * other actions, or a null context, are ignored.
 */
package com.calsalix.ldxxx.call.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calsalix.ldxxx.call.service.CallListenerService
import com.calsalix.ldxxx.call.service.ServiceConnector

/**
 * Used for APP auto-start
 */
class AutoStartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if ("demo.autostart_action" == intent?.action && context != null) {
            ServiceConnector.bindCallService(Intent(context, CallListenerService::class.java))
        }
    }
}
