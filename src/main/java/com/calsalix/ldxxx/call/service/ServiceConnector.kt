/*
 * Bridge to the call listening service for the whole process: the first request binds through the
 * application context and caches the CallBinder it gets back. Later requests reuse that binder
 * while it is alive and pass the intent straight to the service's handleIntent.
 */
package com.calsalix.ldxxx.call.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.calsalix.ldxxx.MyApplication

object ServiceConnector {

    private var binder: CallBinder? = null

    /**
     * 创建或连接通话监听Service
     * @param intent Intent
     */
    @JvmStatic
    fun bindCallService(intent: Intent?) {
        val application = MyApplication.getInstance()
        intent ?: return
        try {
            Log.d("TEL-TaskService::", "bindStepService: stepServiceBinder: $binder")
            // If the binder is alive but its service was collected, getService returns null and
            // the intent is dropped.
            if (binder != null && binder!!.isBinderAlive) {
                binder!!.getService()?.handleIntent(intent)
            } else {
                application.bindService(intent, object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName, service: IBinder) {
                        Log.d("TEL-TaskService::", "onServiceConnected: ${service.javaClass.name}")
                        // Any other binder type leaves the cache empty and the intent unhandled.
                        if (service is CallBinder) {
                            binder = service
                            binder!!.getService()?.handleIntent(intent)
                        }
                        // The binding is kept, so the service (and the weakly held one behind the
                        // cached binder) stays alive for later calls.
                    }

                    override fun onServiceDisconnected(name: ComponentName) {
                        // The cache is not cleared here; the isBinderAlive check on the next call
                        // decides whether to bind again.
                        Log.d("TEL-TaskService::", "onServiceDisconnected: ")
                    }
                }, Context.BIND_AUTO_CREATE)
            }

        } catch (e: SecurityException) {
            // Only SecurityException is caught here, and the intent is then lost.
            Log.e("TEL-TaskService::", "bindStepService: ", e)
        }
    }


}
