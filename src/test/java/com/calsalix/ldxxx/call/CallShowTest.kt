/*
 * These tests drive the call-show feature under Robolectric. Each phone-state change is set on the
 * telephony shadow, followed by the matching broadcast. The overlay is read as the first view
 * added through the window manager shadow. Button taps are counted by RecordingTelecom when they
 * reach the telecom API. setUp clears ServiceConnector's cached binder, starts call listening,
 * allows overlay drawing and zeroes the counters. tearDown sends the handler to idle, so no
 * overlay carries into the next test. Answer and hang-up tests create the ForegroundActivity the
 * tap starts before checking the counters.
 */
package com.calsalix.ldxxx.call

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.telecom.TelecomManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.TestSupport
import com.calsalix.ldxxx.call.activity.ForegroundActivity
import com.calsalix.ldxxx.call.impl.CallEventHandler
import com.calsalix.ldxxx.call.manager.CallListenerManager
import com.calsalix.ldxxx.call.service.ServiceConnector
import com.calsalix.ldxxx.call.utils.SpHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTelecomManager
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow

/** The call-show overlay, driven by the phone-state broadcasts and the overlay's own buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CallShowTest.RecordingTelecom::class])
class CallShowTest {

    /** Counts what reaches the system's telecom API (Robolectric's own shadow drops both calls). */
    @Implements(TelecomManager::class)
    class RecordingTelecom : ShadowTelecomManager() {
        /**
         * The counters live in the companion object so the shadow instance and the tests share
         * them. setUp zeroes them before each test.
         */
        companion object { var accepted = 0; var ended = 0 }
        @Implementation public override fun acceptRingingCall() { accepted++ }
        @Implementation override fun endCall(): Boolean { ended++; return true }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the shadow is looked up anew on each use instead of being captured once.
     */
    private val telephony get() = shadowOf(app.getSystemService(TelephonyManager::class.java))

    @Before
    fun setUp() {
        // a fresh process: no binder cached by an earlier test's application
        ServiceConnector::class.java.getDeclaredField("binder").apply { isAccessible = true }.set(null, null)
        CallListenerManager.instance.startCallListening(app)
        ShadowSettings.setCanDrawOverlays(true)
        RecordingTelecom.accepted = 0
        RecordingTelecom.ended = 0
        // Work posted while listening starts runs before the test body.
        idle()
    }

    @After
    fun tearDown() = CallEventHandler.instance.onIdle()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What the system does when the call state changes: telephony state, then the broadcast. */
    private fun phoneState(state: Int, number: String? = null) {
        // The state is set before the broadcast, so anything that reads the telephony state when
        // the broadcast arrives sees the new state.
        telephony.setCallState(state, number)
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))
        idle()
    }

    /**
     * Null when no window has been added, which the tests use to check that the overlay is gone.
     */
    private fun overlay(): View? =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.firstOrNull()

    private fun text(id: Int) = overlay()!!.findViewById<TextView>(id).text.toString()

    private fun visible(id: Int) = overlay()!!.findViewById<View>(id).visibility == View.VISIBLE

    /** The overlay's timer ticks on its own thread and posts to the main thread. */
    private fun awaitStatus(): String {
        repeat(100) {
            idle()
            if (text(R.id.tv_call_status).isNotEmpty()) return text(R.id.tv_call_status)
            Thread.sleep(20)
        }
        return ""
    }

    private fun startForegroundActivity() {
        // The next started activity must be ForegroundActivity. It is only created, not resumed,
        // before the looper is drained.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ForegroundActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(ForegroundActivity::class.java, started).create()
        idle()
    }

    @Test
    fun ringShowsOverlayWithNumberAndStoredVideo() {
        // The path stored under sp_video_key is the one the overlay's VideoView is expected to
        // play.
        SpHelper.putString("sp_video_key", "/sdcard/Download/show.mp4")
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000")

        // The 11 digits 13800138000 are shown split 3-4-4 as 138-0013-8000.
        assertEquals("138-0013-8000", text(R.id.tv_call_number))
        // The remark must start with the carrier name and a space. Passing the text as the message
        // shows it if the check fails.
        assertTrue(text(R.id.tv_call_remark), text(R.id.tv_call_remark).startsWith("中国移动 "))
        assertTrue(visible(R.id.tv_phone_pick_up))
        val video = overlay()!!.findViewById<android.widget.VideoView>(R.id.video_player)
        assertEquals("/sdcard/Download/show.mp4", shadowOf(video).videoPath)
    }

    @Test
    fun answerTapReachesTheService() {
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000")
        overlay()!!.findViewById<View>(R.id.tv_phone_pick_up).performClick()
        startForegroundActivity()

        assertEquals(1, RecordingTelecom.accepted)
        assertTrue(!visible(R.id.tv_phone_pick_up))
        // After answering, the status reads 00:01 once the call timer has ticked once.
        assertEquals("通话中：00:01", awaitStatus())
    }

    @Test
    fun hangUpRemovesTheWindowAndEndsTheCall() {
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000")
        overlay()!!.findViewById<View>(R.id.tv_phone_hang_up).performClick()
        // The overlay is removed at the tap, before the ForegroundActivity is created.
        assertEquals(null, overlay())

        startForegroundActivity()
        assertEquals(1, RecordingTelecom.ended)
    }

    @Test
    fun broadcastsRingOffhookIdleAndOutgoing() {
        // only the receiver: the listener the service registered is taken off
        app.getSystemService(TelephonyManager::class.java).listen(telephony.listener, PhoneStateListener.LISTEN_NONE)
        // This lists live threads whose names start with "Timer-", the default names of
        // java.util.Timer threads. The snapshot taken before the calls keeps older threads out of
        // the later check.
        fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive }
        val before = timers()

        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000")
        assertEquals("138-0013-8000", text(R.id.tv_call_number))

        // Off-hook hides the answer button and starts the call status.
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK)
        assertTrue(!visible(R.id.tv_phone_pick_up))
        assertTrue(awaitStatus().startsWith("通话中："))

        phoneState(TelephonyManager.CALL_STATE_IDLE)
        assertEquals(null, overlay())
        // the call timer's thread ends with the window
        TestSupport.until { timers().none { it !in before } }

        // The outgoing number of 5 digits is shown exactly as given, and no answer button appears.
        app.sendBroadcast(Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10086"))
        idle()
        assertEquals("10086", text(R.id.tv_call_number))
        assertTrue(!visible(R.id.tv_phone_pick_up))
    }

    @Test
    fun notificationTapOpensTheAnswerPart() {
        // This custom action starts the main activity of the com.belranex.answer package.
        app.sendBroadcast(Intent("com.ACTION_NOTIFICATION_CLICK"))
        idle()
        assertEquals(com.belranex.answer.main.MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun contactNameShownInsteadOfNumber() {
        // The provider echoes the requested projection. Each row is name, null, number. The second
        // row's number, 138-0013-8000, holds the same digits as the incoming 13800138000, so its
        // name is the one expected.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, sel: String?, args: Array<String>?, order: String?) =
                MatrixCursor(projection).apply {
                    addRow(arrayOf("李四", null, "139 0000 0000"))
                    addRow(arrayOf("张三", null, "138-0013-8000"))
                }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, sel: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, sel: String?, args: Array<String>?) = 0
        })
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000")
        assertEquals("张三", text(R.id.tv_call_number))
    }

    @Test
    fun noOverlayWithoutOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false)
        // Without overlay permission a ring adds no window.
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000")
        assertEquals(null, overlay())

        // nothing is left marked as showing: the next ring with the permission shows
        phoneState(TelephonyManager.CALL_STATE_IDLE)
        ShadowSettings.setCanDrawOverlays(true)
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000")
        assertEquals("138-0013-8000", text(R.id.tv_call_number))
    }
}
