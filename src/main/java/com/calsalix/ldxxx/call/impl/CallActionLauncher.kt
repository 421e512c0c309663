/*
 * Turns answer and hang-up taps into intents that start ForegroundActivity with action
 * "action_phone_call", using the application instance as context. If starting the activity throws,
 * the same action goes to FallbackHandler instead.
 */
package com.calsalix.ldxxx.call.impl

import android.content.Intent
import android.util.Log
import com.calsalix.ldxxx.MyApplication
import com.calsalix.ldxxx.call.activity.ForegroundActivity
import com.calsalix.ldxxx.call.interfaces.CallActionListener
import com.calsalix.ldxxx.call.utils.FallbackHandler

class CallActionLauncher : CallActionListener {


    override fun onAnswer() {
        val context = MyApplication.getInstance()
        try {
            Log.d("TEL-IPhoneCallListen", "onAnswer: ")
            val intent = Intent(context, ForegroundActivity::class.java)
            intent.action = "action_phone_call"
            intent.putExtra("phone_call_answer", "0")
            // FLAG_ACTIVITY_NEW_TASK is needed because the application context is not an activity;
            // without it startActivity throws and the fallback path runs.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (exception: Exception) {
            Log.e("TEL-IPhoneCallListen", "startForegroundActivity exception>>$exception")
            FallbackHandler.instance.onAnswer()
        }
    }


    override fun onDisconnect() {
        Log.e("TEL-IPhoneCallListen", " onDisconnect")

        val context = MyApplication.getInstance()
        try {
            val intent = Intent(context, ForegroundActivity::class.java)
            intent.action = "action_phone_call"
            // Both methods send the same action and the value "0", so only the extra key tells the
            // receiver which action this is.
            intent.putExtra("phone_call_disconnect", "0")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (exception: Exception) {
            Log.e("TEL-IPhoneCallListen", "startForegroundActivity exception>>$exception")
            FallbackHandler.instance.onDisconnect()
        }
    }
}
