/*
 * Receives telephony call-state callbacks and forwards each of the three known states to the
 * CallEventHandler singleton, logging the raw state and number first.
 */
package com.calsalix.ldxxx.call.impl

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

class CallStateListener(val context: Context?) : PhoneStateListener() {
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        super.onCallStateChanged(state, phoneNumber)
        Log.d("TEL-PhoneStateLisImpl::", "onCallStateChanged: state: $state, phoneNumber: $phoneNumber")
        // Any other state value matches no branch and is ignored; an empty number on ringing
        // becomes "未知" in onIncomingCall.
        when (state) {
            //电话挂断时
            TelephonyManager.CALL_STATE_IDLE -> CallEventHandler.instance.onIdle()
            //电话响铃时
            TelephonyManager.CALL_STATE_RINGING -> CallEventHandler.instance.onIncomingCall(phoneNumber)
            //电话接通时
            TelephonyManager.CALL_STATE_OFFHOOK -> CallEventHandler.instance.onOffhook(phoneNumber)
        }
    }

}
