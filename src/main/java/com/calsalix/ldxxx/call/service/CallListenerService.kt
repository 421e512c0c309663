/*
 * A bound service that starts call-state monitoring and carries out answer or hang-up requests.
 * Binding gives the caller a CallBinder linked to this service, and requests then arrive through
 * handleIntent. The first intent that is not a call action registers a CallStateListener with
 * TelephonyManager. The listener is kept in a field so it is registered only once.
 */
package com.calsalix.ldxxx.call.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.calsalix.ldxxx.call.impl.CallStateListener
import com.calsalix.ldxxx.call.utils.FallbackHandler

/**
 * 来电监听服务：ServiceConnector 绑定后交给 handleIntent；
 * "action_phone_call" 接听或挂断响铃中的电话，其它 Intent 开始监听通话状态
 */
class CallListenerService : Service() {

    /**
     * Non-null only after listen succeeded; it keeps later intents from registering a second
     * listener.
     */
    private var stateListener: CallStateListener? = null

    override fun onBind(intent: Intent): IBinder {
        // Each bind creates a new CallBinder and hands it this service instance.
        return CallBinder().apply { setService(this@CallListenerService) }
    }

    fun handleIntent(intent: Intent) {
        Log.d("TEL-CallListenerService", "handleIntent: ${intent.action}")
        // The constant is compared first, so an intent with a null action falls through to the
        // listening branch.
        if ("action_phone_call" == intent.action) {
            // 接听和挂断都经系统 TelecomManager，与 FallbackHandler 做的相同
            if (intent.hasExtra("phone_call_answer")) {
                FallbackHandler.instance.onAnswer()
            } else if (intent.hasExtra("phone_call_disconnect")) {
                FallbackHandler.instance.onDisconnect()
            }
        } else if (stateListener == null) {
            try {
                // The field is assigned only after listen returns, so if a SecurityException is
                // caught it stays null and a later intent tries again.
                val listener = CallStateListener(this)
                (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                    .listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                stateListener = listener
            } catch (e: SecurityException) {
                Log.e("TEL-CallListenerService", "handleIntent: ", e)
            }
        }
    }
}
