/*
 * Singleton entry point that starts call monitoring. It binds CallListenerService through
 * ServiceConnector and hands the context to FloatingWindowManager, which needs it before any
 * window can show.
 */
package com.calsalix.ldxxx.call.manager

import android.content.Context
import android.content.Intent
import com.calsalix.ldxxx.call.service.CallListenerService
import com.calsalix.ldxxx.call.service.ServiceConnector

class CallListenerManager private constructor() {

    companion object {
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CallListenerManager()
        }

        val instance: CallListenerManager
            get() = lazyInstance
    }


    fun startCallListening(context: Context?) {
        try {
            // A null context does nothing. If bindCallService throws, setContext is skipped, and
            // later show calls do nothing because their context is still null.
            if (context != null) {
                ServiceConnector.bindCallService(Intent(context, CallListenerService::class.java))
                FloatingWindowManager.instance.setContext(context)
            }
        } catch (e: Exception) {
        }
    }
}
