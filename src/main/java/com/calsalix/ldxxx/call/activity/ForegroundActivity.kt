/*
 * Acts as a short-lived trampoline: each intent it receives, at creation or when re-delivered, is
 * redirected to CallListenerService through ServiceConnector, and the activity then finishes
 * itself 500 ms later.
 */
package com.calsalix.ldxxx.call.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.calsalix.ldxxx.call.service.CallListenerService
import com.calsalix.ldxxx.call.service.ServiceConnector

class ForegroundActivity : FragmentActivity() {

    /**
     * 延迟结束Activity
     */
    fun scheduleFinish() {
        Handler().postDelayed({
            finish()
        }, 500)
    }

    /**
     * 启动来电服务
     */
    fun launchCallService(intent: Intent?) {
        Log.d("TEL-ForegroundA::", "next: ")
        if (intent == null) {
            scheduleFinish()
            return
        }
        try {
            // The received intent is reused, and only its action and target class are overwritten,
            // so any extras it carried reach the service unchanged.
            intent.action = "action_phone_call"
            intent.setClass(applicationContext,CallListenerService::class.java)
            ServiceConnector.bindCallService(intent)
            scheduleFinish()
        }catch (e:Exception){
            Log.e("TEL-ForegroundA::", "next: ",e)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchCallService(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        launchCallService(intent)
    }
}
