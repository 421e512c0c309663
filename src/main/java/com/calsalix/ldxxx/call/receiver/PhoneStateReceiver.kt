/*
 * Turns system call broadcasts into CallEventHandler calls: outgoing-call and phone-state
 * broadcasts are reduced to one state code plus a number, and dispatchCallState routes that code
 * to the matching handler.
 */
package com.calsalix.ldxxx.call.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Log
import com.calsalix.ldxxx.call.impl.CallEventHandler

/**
 * 来电去电监听
 */
class PhoneStateReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "TEL-PhoneStateReceiver";
    }


    override fun onReceive(context: Context?, intent: Intent?) {

        val action = intent?.action

        Log.d(TAG, "onReceive: $action")
        if (context == null) {
            return
        }
        if (Intent.ACTION_NEW_OUTGOING_CALL == action || TelephonyManager.ACTION_PHONE_STATE_CHANGED == action) {
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // The state is read from TelephonyManager when the broadcast arrives, not from the
                // broadcast's extras.
                val state = telephonyManager.callState
                // 去电号码在 EXTRA_PHONE_NUMBER，来电号码在 EXTRA_INCOMING_NUMBER
                var phoneNumber = intent?.getStringExtra(
                    if (Intent.ACTION_NEW_OUTGOING_CALL == action) Intent.EXTRA_PHONE_NUMBER else TelephonyManager.EXTRA_INCOMING_NUMBER
                )
                // 去电时使用自定义状态 1000
                dispatchCallState(
                    if (Intent.ACTION_NEW_OUTGOING_CALL.equals(
                            action,
                            ignoreCase = true
                        )
                    ) 1000 else state, phoneNumber
                )


            } catch (e: Exception) {
                // Any exception while reading the state or inside the handlers is logged, and the
                // broadcast is dropped.
                Log.e(TAG, "onReceive: error", e)
            }
        }
    }

    /**
     * Platform CALL_STATE values are 0 to 2, so 1000 cannot clash with them; null or any other
     * code does nothing. Example: an outgoing-call broadcast passes 1000 and reaches
     * onOutgoingCall, while a later OFFHOOK state change reaches onOffhook with the
     * incoming-number extra, which can be null.
     */
    fun dispatchCallState(
        state: Int?,
        phoneNumber: String?
    ) {
        Log.d(TAG, "dealWithCallAction: state: $state, phoneNumber: $phoneNumber");
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                CallEventHandler.instance.onIncomingCall(phoneNumber)
            }
            TelephonyManager.CALL_STATE_IDLE -> {
                CallEventHandler.instance.onIdle()
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                CallEventHandler.instance.onOffhook(phoneNumber)
            }
            1000 -> {
                CallEventHandler.instance.onOutgoingCall(phoneNumber)
            }
        }
    }
}
