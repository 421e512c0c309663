/*
 * Singleton that owns the floating call window. setContext must run first; then show builds a new
 * FloatingWindow with the stored video URL and a CallActionLauncher, and dismiss closes it. The
 * companion flag isShowing, changed only through setShowing, blocks further shows.
 */
package com.calsalix.ldxxx.call.manager

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.calsalix.ldxxx.call.impl.CallActionLauncher
import com.calsalix.ldxxx.call.utils.SpHelper
import com.calsalix.ldxxx.call.view.FloatingWindow

class FloatingWindowManager private constructor() {

    companion object {
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatingWindowManager()
        }

        val instance: FloatingWindowManager
            get() = lazyInstance

        private var isShowing = false

        // UI展示状态控制方法
        fun setShowing(showing: Boolean) {
            isShowing = showing
        }
    }

    private var context: Context? = null
    var floatingWindow: FloatingWindow? = null
    private var videoUrl: String? = null
    private val defaultVideoUrl = "http://mp4.vjshi.com/2013-05-28/2013052815051372.mp4"

    fun show(phoneNumber: String?, isCallIn: Boolean) {
        Log.d("TEL-FloatingWindowM::", "show: number: $phoneNumber, hasShow: $isShowing")
        // 避免重复显示
        if(isShowing) {
            return
        }

        context?.let {
            // Overlay permission is checked only from API 23 (M), and older versions count as
            // granted. The result is only logged and does not stop the window from being built.
            val systemAlertWindow: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Settings.canDrawOverlays(it) else true

            // The stored URL is read again on every show, falling back to defaultVideoUrl when
            // nothing is saved under "sp_video_key".
            videoUrl = SpHelper.getString("sp_video_key", defaultVideoUrl)
            floatingWindow = FloatingWindow(it, videoUrl, CallActionLauncher())
            Log.d("TEL-FloatingWindowM::", "show: isCallIn: $isCallIn, systemAlertWindow: $systemAlertWindow")
            floatingWindow?.show(phoneNumber, isCallIn)
        }
    }

    fun dismiss() {
        floatingWindow?.dismiss()
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context? = context
}
