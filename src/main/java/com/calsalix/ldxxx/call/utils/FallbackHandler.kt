/*
 * Answers or ends the ringing call directly through the system TelecomManager. It is a single
 * lazily created instance, and each action needs a minimum API level and catches a
 * SecurityException.
 */
package com.calsalix.ldxxx.call.utils

import android.content.Context
import android.os.Build
import android.telecom.TelecomManager
import android.util.Log
import com.calsalix.ldxxx.MyApplication
import com.calsalix.ldxxx.call.interfaces.CallActionListener

/**
 * 直接经系统 TelecomManager 接听或挂断响铃中的电话（需 ANSWER_PHONE_CALLS 权限）
 */
class FallbackHandler private constructor() : CallActionListener {

    companion object {
        /**
         * SYNCHRONIZED lazy init means concurrent first calls still create exactly one instance.
         */
        val instance: FallbackHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FallbackHandler() }
    }

    /**
     * A getter, so the manager is looked up from the application context on every access, not
     * cached.
     */
    private val telecomManager: TelecomManager
        get() = MyApplication.getInstance().getSystemService(Context.TELECOM_SERVICE) as TelecomManager

    override fun onAnswer() {
        try {
            // Below Android O this does nothing, and the caller gets no sign of that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                telecomManager.acceptRingingCall()
            }
        } catch (e: SecurityException) {
            // A missing permission is only logged; the call keeps ringing.
            Log.e("TEL-FallbackHandler", "onAnswer: ", e)
        }
    }

    override fun onDisconnect() {
        try {
            // endCall needs Android P; on older systems the request is dropped silently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                telecomManager.endCall()
            }
        } catch (e: SecurityException) {
            Log.e("TEL-FallbackHandler", "onDisconnect: ", e)
        }
    }
}
