/*
 * Drives the answer part's launch flow end to end under Robolectric, with StubBackend started
 * before each test so network calls hit the stub. Each MainActivity is launched through startMain,
 * which records its controller so tearDown can pause, stop and destroy it afterwards.
 * TestSupport.until is used to wait for asynchronous loading before any assertion runs. The tests
 * cover the splash handing over to MainActivity, switching between the bottom tabs, and a
 * system-dialogs broadcast bringing the splash back.
 */
package com.belranex.answer

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belranex.answer.main.MainActivity
import com.belranex.answer.main.SplashActivity
import com.belranex.answer.ring.RingFragment
import com.belranex.answer.upload.MineVideoFragment
import com.belranex.answer.video.VideoHomeFragment
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.StubBackend
import com.calsalix.ldxxx.TestSupport
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.calsalix.ldxxx.TestSupport.until

/** The answer part's start: splash, MainActivity and its bottom tabs, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class AnswerStartTest {

    /**
     * Holds every MainActivity controller started by startMain, in start order, so tearDown can
     * close them all.
     */
    private val started = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        StubBackend.start()
    }

    /** Closes what a test opened: MainActivity's being alive is app-wide state. */
    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() }
    }


    /**
     * A null intent launches MainActivity with its default intent, as
     * closingSystemDialogsBringsTheSplashBackOnReturn does.
     */
    private fun startMain(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started.add(it) }

    @Test
    fun splashSignsInAndReachesMainWithTheVideoFeedFromTheStub() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The splash starts MainActivity only after sign-in, so this keeps polling the shadow
        // until a started intent appears.
        until { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        // the new user's login was stored
        assertTrue(MMKV.defaultMMKV().decodeString("token", "")!!.isNotEmpty())

        // Passes the splash's own intent on, so MainActivity starts with whatever the splash put
        // into it.
        val main = startMain(next).get()
        lateinit var pager: ViewPager2
        until {
            // The first fragment is the tab host, and it finds the home screen by its class name
            // used as the tag.
            val home = main.supportFragmentManager.fragments[0].childFragmentManager
                .findFragmentByTag(VideoHomeFragment::class.java.name)
            val feed = home?.childFragmentManager?.fragments?.firstOrNull()?.view
            // Returning false keeps the wait going while the home or feed fragment, or its view,
            // does not exist yet.
            pager = feed?.findViewById(R.id.view_pager) ?: return@until false
            (pager.adapter?.itemCount ?: 0) > 0
        }
        // the latest tab (type 7) lists the stub's call-show videos, newest tab first
        pager.measure(0, 0); pager.layout(0, 0, 1080, 1920)
        // A ViewPager2's only child is its internal RecyclerView, which holds the page views.
        val first = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("来电星空", first.findViewById<TextView>(R.id.tv_video_title).text)
    }

    @Test
    fun eachBottomTabShowsItsScreen() {
        val main = startMain(TestSupport.answerSplash()).get()
        val tabs = main.supportFragmentManager.fragments[0]
        until { tabs.childFragmentManager.findFragmentByTag(VideoHomeFragment::class.java.name)?.isVisible == true }
        // single throws unless exactly one child fragment is visible, so every call also checks
        // that the tabs never overlap.
        fun shown() = tabs.childFragmentManager.fragments.single { it.isVisible }

        main.findViewById<android.view.View>(R.id.cl_ring).performClick()
        until { shown() is RingFragment }
        // the ring tab's first category lists the stub's ringtones
        until {
            val list = shown().childFragmentManager.fragments.firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        assertTrue(main.findViewById<android.view.View>(R.id.iv_ring_select).isShown)

        main.findViewById<android.view.View>(R.id.cl_mine).performClick()
        until { shown() is MineVideoFragment }
        assertTrue(main.findViewById<android.view.View>(R.id.iv_mine_select).isShown)

        main.findViewById<android.view.View>(R.id.cl_home).performClick()
        until { shown() is VideoHomeFragment }

        // the upload tab sends a guest to sign in; signed in with WeChat, it opens the video picker
        val vm = (tabs as com.belranex.answer.middle.base.BaseFragment).mViewModel
        until { vm.mUserBean.value != null }
        main.findViewById<android.view.View>(R.id.cl_upload).performClick()
        // For a guest, the first upload click starts a sign-in screen, and weChatSignIn completes
        // that sign-in from the started intent.
        TestSupport.weChatSignIn(shadowOf(main).nextStartedActivity, "tab-user")
        until { vm.mUserBean.value?.guestStatus == "1" }
        Thread.sleep(600) // past the tab's fast-click guard
        main.findViewById<android.view.View>(R.id.cl_upload).performClick()
        val picker = shadowOf(main).nextStartedActivity
        assertNotNull(picker)
        assertTrue(picker.component!!.className.startsWith("com.luck.picture.lib"))
    }

    @Test
    fun closingSystemDialogsBringsTheSplashBackOnReturn() {
        val controller = startMain()
        val main = controller.get()
        // Clears the launch-time starts so the later checks see only activities started after the
        // broadcast.
        shadowOf(main).clearNextStartedActivities()
        controller.pause().stop()
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        // Runs the main looper so the broadcast's receiver has handled it before the activity
        // returns.
        shadowOf(Looper.getMainLooper()).idle()
        controller.restart().start()
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // only once per broadcast
        controller.stop().restart().start()
        assertEquals(null, shadowOf(main).nextStartedActivity)
        // Brings the controller back to resumed, so tearDown's pause, stop and destroy calls
        // follow a valid lifecycle order.
        controller.resume()
    }
}
