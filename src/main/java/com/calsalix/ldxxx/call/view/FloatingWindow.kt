package com.calsalix.ldxxx.call.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.call.interfaces.CallActionListener
import com.calsalix.ldxxx.call.manager.FloatingWindowManager
import com.calsalix.ldxxx.call.utils.ContactLookup
import com.calsalix.ldxxx.call.utils.PhoneInfoHelper
import com.calsalix.ldxxx.call.utils.StringFormatter
import java.util.Timer
import java.util.TimerTask

class FloatingWindow(
    var context: Context?,
    var videoUrl: String?,
    var listener: CallActionListener?
) {

    private var tvCallStatus: TextView? = null
    private lateinit var phoneCallView: View
    private lateinit var tvPhoneHangUp: TextView
    private lateinit var tvPhonePickUp: TextView
    private lateinit var tvCallNumber: TextView
    private lateinit var tvCallRemark: TextView
    private lateinit var videoPlayer: VideoView

    var hasShown = false
    private lateinit var windowManager: WindowManager
    private lateinit var layoutParams: WindowManager.LayoutParams

    private var elapsedSeconds = 0
    private val callTimer = Timer()

    init {
        // Must run first, since setupClickListeners reads views that initView assigns.
        initView();
        setupClickListeners()
    }

    /**
     * Needs a non-null context: a null one fails in the WindowManager cast and in the context!!
     * below.
     */
    fun initView() {
        Log.d("TEL-FloatingWindow", "initView: ")
        // 获取 WindowManager 实例
        windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // 屏幕窗口参数的设置
        layoutParams = WindowManager.LayoutParams().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            gravity = Gravity.CENTER
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            format = PixelFormat.TRANSLUCENT
            // TYPE_APPLICATION_OVERLAY is required for overlays from O onward.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
            }
            flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        // 创建一个自定义 FrameLayout 来拦截按键事件
        val keyEventInterceptorLayout = object : FrameLayout(context!!) {
            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Only the back key's down event is consumed, so back never closes the overlay
                    // and only hang-up dismisses it; all other keys pass through.
                    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                        // 拦截返回键事件，不关闭 FloatingWindow
                        return true
                    }
                }
                return super.dispatchKeyEvent(event)
            }
        }

        // Inflating with a root attaches the layout to the key-intercepting FrameLayout and
        // returns that root, so phoneCallView is the interceptor itself and its back-key handling
        // applies to the whole overlay window.
        phoneCallView = LayoutInflater.from(context).inflate(R.layout.float_window_phone_call, keyEventInterceptorLayout)
        tvCallNumber = phoneCallView.findViewById(R.id.tv_call_number) // 电话号码
        tvPhoneHangUp = phoneCallView.findViewById(R.id.tv_phone_hang_up) // 挂断按钮
        tvPhonePickUp = phoneCallView.findViewById(R.id.tv_phone_pick_up) // 接听按钮
        tvCallStatus = phoneCallView.findViewById(R.id.tv_call_status) // 通话时长
        tvCallRemark = phoneCallView.findViewById(R.id.tv_call_remark) // 电话备注或电话显示类型
        videoPlayer = phoneCallView.findViewById(R.id.video_player) // 视频
    }

    /**
     * 设置点击事件
     */
    fun setupClickListeners() {
        tvPhonePickUp.setOnClickListener {
            onPickUpClick()
        }
        tvPhoneHangUp.setOnClickListener {
            onHangUpClick()
        }
    }

    private fun onPickUpClick() {
        listener?.onAnswer()
        showCallTimer()
    }

    /**
     * 接听或摘机后：隐藏接听按钮，显示通话时长（只启动一次计时）
     */
    fun showCallTimer() {
        if (!hasShown || tvCallStatus?.visibility == View.VISIBLE) return
        tvPhonePickUp.visibility = View.GONE
        tvCallStatus?.visibility = View.VISIBLE
        startCallTimer()
    }

    private fun onHangUpClick() {
        listener?.onDisconnect()
        callTimer.cancel()
        elapsedSeconds = 0
        dismiss()
    }

    @SuppressLint("SetTextI18n")
    fun initPhoneView(phoneNumber: String?) {
        Log.d("TEL-FloatingWindow", "initPhoneView: ")
        phoneNumber?.let {
            val contactInfo = ContactLookup.findContact(context, phoneNumber)
            if (contactInfo != null) {
                tvCallNumber.text = contactInfo.displayName
            } else {
                tvCallNumber.text = StringFormatter.formatPhoneNumber(phoneNumber)
            }
            // Carrier or location lookup failures leave the remark text unchanged without stopping
            // show.
            try {
                val operator = PhoneInfoHelper.getCarrier(phoneNumber)
                val location = PhoneInfoHelper.getLocation(context, phoneNumber, 86)
                tvCallRemark.text = "$operator $location"
            } catch (e: Exception) {
                Log.e("TEL-FloatingWindow", "initPhoneView: ", e)
            }
        }

    }

    /**
     * 播放视频
     */
    fun playVideo() {
        Log.d("TEL-FloatingWindow", "playVideo: url: $videoUrl")
        val uri = Uri.parse(videoUrl ?: return)
        videoPlayer.setVideoPath(uri.toString())
        videoPlayer.start()
        videoPlayer.requestFocus()
    }

    fun dismiss() {
        Log.d("TEL-FloatingWindow", "dismiss: hasShown $hasShown ${phoneCallView.parent}")
        try {
            // Both guards make repeated dismiss calls a no-op instead of a removeView failure.
            if (hasShown) {
                if (phoneCallView.parent != null) {
                    windowManager.removeView(phoneCallView);
                    callTimer.cancel()
                    hasShown = false;
                    FloatingWindowManager.setShowing(false)
                }
            }
        } catch (e: Exception) {
            Log.e("TEL-FloatingWindow", "dismiss: ", e)
        }
    }

    /**
     * 显示悬浮窗
     */
    fun show(phoneNumber: String?, isIncoming: Boolean) {
        Log.d("TEL-FloatingWindow", "show: phoneNumber: $phoneNumber, callIn: $isIncoming, ")
        try {
            initPhoneView(phoneNumber)
            // A null videoUrl plays nothing; the window is still added.
            playVideo()
            // 检查是否有悬浮窗权限
            if (!hasShown && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && Settings.canDrawOverlays(context)) {
                // Adding a view that already has a parent throws, so an attached view is left as
                // is.
                if (phoneCallView.parent == null) {
                    // The pick-up button is shown only for incoming calls.
                    tvPhonePickUp.visibility = if (isIncoming) View.VISIBLE else View.GONE
                    windowManager.addView(phoneCallView, layoutParams)
                    hasShown = true
                    FloatingWindowManager.setShowing(true)
                }
            }
        } catch (e: Exception) {
            Log.e("TEL-FloatingWindow", "show: ", e)
        }
    }

    @SuppressLint("SetTextI18n")
    fun startCallTimer() {
        elapsedSeconds = 0
        callTimer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer thread, so the counter and text update are posted to
                // the UI thread. The first tick fires at once and shows 1 second, then one more
                // each second, so 60 ticks show 60 seconds.
                tvCallStatus?.post {
                    elapsedSeconds++
                    tvCallStatus?.text = "通话中：" + StringFormatter.formatDuration(elapsedSeconds)
                }
            }
        }, 0, 1000)
    }
}
