/*
 * Receives phone-state and new-outgoing-call broadcasts, reads the current call state from
 * TelephonyManager and forwards it with the phone number to CallEventHandler.instance. onReceive
 * replaces the state with 1000 for outgoing-call broadcasts. dealWithCallAction then picks at most
 * one handler callback from that value. No state is kept between broadcasts.
 */
package com.belranex.answer.call.phone.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Log

import com.calsalix.ldxxx.call.impl.CallEventHandler

/**
 * 接听或者挂断电话广播;
 */
class PhoneStateReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "TEL-PhoneStateReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "onReceive: ${intent?.action}")
        // Both parameters are nullable in this override. If either is null, handling ends right
        // after the log line.
        if (context == null || intent == null) {
            return
        }
        val intentAction = intent.action
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED == intentAction ||
            Intent.ACTION_NEW_OUTGOING_CALL == intentAction
        ) {
            // Any exception is only logged, so that broadcast triggers no CallEventHandler
            // callback.
            try {
                val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // The state comes from TelephonyManager, not from the intent's EXTRA_STATE extra.
                val state = telManager.callState
                // The extra may be absent, so the number can be null. It is passed on unchanged.
                // Outgoing calls carry EXTRA_PHONE_NUMBER, incoming ones EXTRA_INCOMING_NUMBER.
                val phoneNumber = intent.getStringExtra(
                    if (Intent.ACTION_NEW_OUTGOING_CALL == intentAction) Intent.EXTRA_PHONE_NUMBER else TelephonyManager.EXTRA_INCOMING_NUMBER
                )
                // Example: a NEW_OUTGOING_CALL broadcast yields 1000 even if callState still reads
                // idle (0). dealWithCallAction then calls onOutgoingCall instead of onIdle.
                val finalState =
                    if (Intent.ACTION_NEW_OUTGOING_CALL.equals(
                            intentAction,
                            /* ignoreCase = */ true
                        )
                    ) {
                        1000
                    } else {
                        state
                    }
                dealWithCallAction(finalState, phoneNumber)
            } catch (e: Exception) {
                Log.e(TAG, "onReceive: error", e)
            }
        }
    }

    /**
     * 处理通话状态; 1 来电, 0 空闲, 2 通话中, 1000 自定义(拨出电话);
     */
    fun dealWithCallAction(state: Int?, phoneNumber: String?) {
        Log.d(TAG, "dealWithCallAction: state: $state, phoneNumber: $phoneNumber")
        // Branches are checked in order and only the first match runs. A null state, or any value
        // other than 0, 1, 2 or 1000, calls nothing.
        when {
            state?.equals(TelephonyManager.CALL_STATE_RINGING) == true -> {
                CallEventHandler.instance.onIncomingCall(phoneNumber)
            }

            state?.equals(TelephonyManager.CALL_STATE_IDLE) == true -> {
                CallEventHandler.instance.onIdle()
            }

            state?.equals(TelephonyManager.CALL_STATE_OFFHOOK) == true -> {
                CallEventHandler.instance.onOffhook(phoneNumber)
            }

            // 1000 is not a TelephonyManager state. In this class it only comes from the
            // outgoing-call branch of onReceive.
            state?.equals(1000) == true -> {
                CallEventHandler.instance.onOutgoingCall(phoneNumber)
            }
        }
    }
}
