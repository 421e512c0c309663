/*
 * Feeds the platform's in-call events into CallManager: each added call gets the shared state
 * callback and is registered, each removed call is unregistered and dropped, and state changes and
 * the can-add-call flag are forwarded. Start intents carry mute and speaker commands.
 */
package com.calsalix.ldxxx.call.service

import android.content.Intent
import android.os.Build
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.util.Log
import androidx.annotation.RequiresApi
import com.belranex.answer.call.phone.manager.CallManager

@RequiresApi(Build.VERSION_CODES.M)
class PhoneCallService : InCallService() {

    /**
     * One callback instance serves all calls, so the same object must be passed to
     * unregisterCallback in onCallRemoved.
     */
    private val callback: Call.Callback = CallStateCallback()

    override fun onCallAdded(call: Call?) {
        super.onCallAdded(call)
        Log.d("TEL-PhoneCallService", "onCallAdded: $call")
        call?.let {
            it.registerCallback(callback)
            CallManager.getInstance().addCall(it)
        }
    }

    override fun onCallRemoved(call: Call?) {
        super.onCallRemoved(call)
        Log.d("TEL-PhoneCallService", "onCallRemoved: ")
        call?.let {
            it.unregisterCallback(callback)
            CallManager.getInstance().removeCall(it)
        }

    }

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        super.onCanAddCallChanged(canAddCall)
        Log.d("TEL-PhoneCallService", "onCanAddCallChanged: ")
        // The can-add-call flag goes out through CallManager's audio listener path.
        CallManager.getInstance().notifyAudioListeners(canAddCall)
    }

    private class CallStateCallback : Call.Callback() {

        override fun onStateChanged(call: Call?, state: Int) {
            super.onStateChanged(call, state)
            CallManager.getInstance().notifyCallListeners(call, state)
        }

        override fun onCallDestroyed(call: Call) {
            call.hold()
            super.onCallDestroyed(call)
        }

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Null or unknown actions change nothing. Speaker off always routes to the earpiece, not
        // to a headset or Bluetooth.
        when (intent?.action) {
            "action_mute_on" -> setMuted(true)
            "action_mute_off" -> setMuted(false)
            "action_speaker_on" -> setAudioRoute(CallAudioState.ROUTE_SPEAKER)
            "action_speaker_off" -> setAudioRoute(CallAudioState.ROUTE_EARPIECE)
        }
        Log.d("TEL-PhoneCallService", "onStartCommand: ")
        return super.onStartCommand(intent, flags, startId)
    }
}
