/*
 * Lets a bound client reach CallListenerService; getService returns null if the service was never
 * set or has been collected.
 */
package com.calsalix.ldxxx.call.service

import android.os.Binder
import java.lang.ref.WeakReference

class CallBinder: Binder() {

    // 使用弱引动防泄漏
    private var service: WeakReference<CallListenerService>? = null

    /**
     * 获取Service
     */
    fun getService(): CallListenerService? {
        return service?.get()
    }

    /**
     * 设置Service
     */
    fun setService(service: CallListenerService) {
        this.service = WeakReference(service)
    }

}
