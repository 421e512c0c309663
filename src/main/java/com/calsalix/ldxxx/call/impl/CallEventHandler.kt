/*
 * Singleton that maps phone-state events onto FloatingWindowManager. Ringing and outgoing calls
 * show the window, off-hook starts the call timer on the window already shown, and idle dismisses
 * it.
 */
package com.calsalix.ldxxx.call.impl

import android.text.TextUtils
import com.calsalix.ldxxx.call.manager.FloatingWindowManager

/**
 * 事件转发器：专职负责分发电话事件
 */
class CallEventHandler private constructor() {

    companion object {
        /**
         * With SYNCHRONIZED lazy initialization, concurrent first calls to instance still build
         * only one handler.
         */
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CallEventHandler() }

        val instance: CallEventHandler
            get() = lazyInstance
    }

    fun onOutgoingCall(phoneNumber: String?) {
        // 交由 FloatingWindowManager 负责控制 UI
        if (!TextUtils.isEmpty(phoneNumber)) {
            FloatingWindowManager.instance.show(phoneNumber, false)
        }
    }

    fun onIdle() {
        // 电话挂断，关闭UI
        FloatingWindowManager.instance.dismiss()
    }

    fun onIncomingCall(phoneNumber: String?) {
        // 弹出弹窗，获取不到来电号码时显示"未知"
        if (!TextUtils.isEmpty(phoneNumber)) {
            FloatingWindowManager.instance.show(phoneNumber, true)
        } else {
            FloatingWindowManager.instance.show("未知", true)
        }
    }

    /**
     * phoneNumber is not read here; if no window has been created yet, the null-checked call does
     * nothing.
     */
    fun onOffhook(phoneNumber: String?) {
        // 电话接通，显示"通话中"及时长
        FloatingWindowManager.instance.floatingWindow?.showCallTimer()
    }
}
