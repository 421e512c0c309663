/*
 * Robolectric tests that drive the answer part's tabs and screens end to end against a local stub
 * backend. Each test starts MainActivity from the splash intent, taps real views, and builds the
 * activities those taps start. Every controller is kept in started, so tearDown destroys them all.
 * The main looper is paused, so await advances its clock in steps while network threads run.
 * networkLost breaks requests until StubBackend.start() restores them. For the download test, the
 * companion can install a process-wide URL handler that gives http connections case-insensitive
 * headers.
 */
package com.belranex.answer

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.core.repository.RemoteRepository
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.main.MainActivity
import com.belranex.answer.main.SplashFragment
import com.belranex.answer.middle.base.BaseFragment
import com.belranex.answer.middle.base.BaseFragmentActivity
import com.belranex.answer.middle.base.ModuleActivity
import com.belranex.answer.mine.WithdrawRecordFragment
import com.belranex.answer.video.VideoFragment
import com.belranex.answer.video.VideoHomeFragment
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.StubBackend
import com.calsalix.ldxxx.TestSupport
import com.calsalix.ldxxx.activity.LoginByWxActivity
import com.calsalix.ldxxx.call.service.NotificationService
import com.calsalix.ldxxx.call.utils.SpHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.shuyu.gsyvideoplayer.GSYVideoManager
import h.app.lib.common.config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLStreamHandler
import java.time.Duration
import java.util.TreeMap

/** The answer part's screens, reached from its tabs: video feed, favourites and uploads, upload, ring, mine. */
@RunWith(RobolectricTestRunner::class)
class AnswerScreensTest {
    /**
     * Every controller built here, in start order. leave() pops the newest, and tearDown closes
     * what is left.
     */
    private val started = ArrayList<ActivityController<*>>()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The assertions read this stub's pings, watch history and feedback.
        server = StubBackend.start()
    }

    @After
    fun tearDown() {
        // Goes through pause, stop and destroy in order, so each screen runs its normal teardown.
        started.forEach { it.pause().stop().destroy() }
    }

    /** Runs the main looper, its clock included (the screens post delayed work), until cond holds. */
    private fun await(cond: () -> Boolean) {
        // A wall-clock limit of ten seconds, whatever the looper's clock says.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Moves the looper's clock 50 ms and runs what falls due, so a 300 ms postDelayed runs
            // by the sixth round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            // Gives background threads, such as network calls, real time to answer before the next
            // check.
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The answer part as a new device starts it: its splash signs a guest in, then its MainActivity opens. */
    private fun startMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, TestSupport.answerSplash()).setup().also { started.add(it) }.get()

    /**
     * Assumes the tab host is the activity's first fragment; the cast fails otherwise.
     */
    private fun tabs(main: MainActivity) = main.supportFragmentManager.fragments[0] as BaseFragment

    private fun vm(main: MainActivity): AnswerViewModel = tabs(main).mViewModel

    /** Signs in with WeChat as the user code on the sign-in screen the last tap sent the guest to; the user's id. */
    private fun signIn(main: MainActivity, code: String): String {
        // The tap before this cleared older intents, so the next started intent is the sign-in
        // screen that tap opened.
        TestSupport.weChatSignIn(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity, code)
        // guestStatus "1" marks a signed-in user and "0" a guest, as the logout test checks.
        await { vm(main).mUserBean.value?.guestStatus == "1" }
        // Read only once signed in, so this is the WeChat user's id, not the guest's.
        return vm(main).mUserId.value!!
    }

    /** A new device, signed in as the WeChat user code from Mine's 我的收藏 (a guest is sent to sign in there). */
    private fun signedIn(code: String): MainActivity {
        val main = startMain()
        // Waits for the guest to load, so Mine has a user when the tap lands.
        await { vm(main).mUserBean.value != null }
        tap(tab(main, R.id.cl_mine).requireView().findViewById(R.id.cl_my_favor))
        signIn(main, code)
        return main
    }

    private fun tab(main: MainActivity, id: Int): Fragment {
        tap(main.findViewById(id))
        lateinit var shown: Fragment
        // singleOrNull is null while two fragments show or none does, so the wait ends when
        // exactly one is visible.
        await { tabs(main).childFragmentManager.fragments.singleOrNull { it.isVisible }?.also { shown = it } != null }
        return shown
    }

    /** Taps a view; the screens it starts are the only ones left to open. */
    private fun tap(view: View) {
        // Clearing first makes nextStartedActivity report only what this tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        view.performClick()
        // idle runs work that is due now; delayed posts still wait for await or idleFor.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the screen the last tap started (the answer part's ModuleActivity) and returns its fragment. */
    private fun openNext(): BaseFragment {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Fails unless the tap started ModuleActivity.
        assertEquals(ModuleActivity::class.java.name, intent.component!!.className)
        // Built by hand from the started intent, as the system would launch it.
        val host = Robolectric.buildActivity(ModuleActivity::class.java, intent).setup().also { started.add(it) }.get()
        // The fragment ModuleActivity put up for the intent; a null fails the test.
        return host.mFragment!!
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun View.layoutAll(): View {
        // Robolectric does no real layout pass. An exact 1080 by 1920 pass makes lists bind rows
        // and create holders.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return this
    }

    /** The laid-out item view at position of a RecyclerView, or of a ViewPager2's inner one. */
    private fun View.row(position: Int): View {
        layoutAll()
        // A ViewPager2's first child is the RecyclerView it pages with.
        val list = if (this is ViewPager2) getChildAt(0) as RecyclerView else this as RecyclerView
        // Only laid-out positions have a holder; any other position throws.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A list with no adapter yet counts as 0.
     */
    private fun count(list: View): Int =
        ((if (list is ViewPager2) list.adapter else (list as RecyclerView).adapter)?.itemCount ?: 0)

    /** The latest tab's feed, once it holds videos. */
    private fun feed(main: MainActivity): ViewPager2 {
        lateinit var pager: ViewPager2
        await {
            // The video home is found by its class-name tag under the tab host. Each missing step
            // returns false, and the wait goes on.
            val home = tabs(main).childFragmentManager.findFragmentByTag(VideoHomeFragment::class.java.name)
            pager = home?.childFragmentManager?.fragments?.firstOrNull()?.view?.findViewById(R.id.view_pager)
                ?: return@await false
            // Ready once the pager holds at least one video.
            count(pager) > 0
        }
        return pager
    }

    /** The list a page of a fragment's ViewPager2 shows (its FragmentStateAdapter tags pages "f<n>"). */
    private fun pageList(host: Fragment, page: Int, listId: Int): RecyclerView {
        lateinit var list: RecyclerView
        await {
            // Laying the host out each round lets its pager create the page fragment.
            host.requireView().layoutAll()
            list = host.childFragmentManager.findFragmentByTag("f$page")?.view?.findViewById(listId) ?: return@await false
            count(list) > 0
        }
        return list
    }

    /** A brief network loss: the app's requests fail until StubBackend.start() points them at the stub again. */
    private fun networkLost() = System.setProperty("api.base.url", "http://127.0.0.1:1/api/ldx/")

    /** Waits out the pull or load just started (at once) on refresh. */
    private fun settle(refresh: SmartRefreshLayout) {
        // A refresh that never started would leave the state at None and pass the wait at once, so
        // this is checked first.
        assertNotEquals(RefreshState.None, refresh.state)
        await { refresh.state == RefreshState.None }
    }

    /** Leaves the screen opened last: its activity is closed and destroyed, and what it posted runs. */
    private fun leave() {
        // Removing it keeps tearDown from destroying it a second time.
        started.removeAt(started.size - 1).pause().stop().destroy()
        // A second of looper time runs delayed work the screen posted, which must not fail on a
        // destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Statistic pings with type=2, counted here as reward ad shows.
     */
    private fun adPings() = server.pings().count { it.startsWith("system/statistic") && "type=2" in it }

    @Test
    fun latestFeedPlaysEachVideoOnceToTheEndAndRecordsWatchHistory() {
        // Counted before start, so only pings this test causes count.
        val ads = adPings()
        val main = startMain()
        val userId = vm(main).mUserId.value!! // the splash's guest
        val pager = feed(main)
        // GSYVideoManager is one shared player; position 0 means the first page is playing.
        await { GSYVideoManager.instance().playPosition == 0 }
        assertEquals("来电星空", pager.row(0).text(R.id.tv_video_title))
        // Playing records the video in the stub's history for this user.
        await { server.history(userId) == listOf("401") }
        // the first load shows the reward ad (its ping is sent on another thread)
        await { adPings() > ads }
        // Exactly one, so the first load showed the ad a single time.
        assertEquals(ads + 1, adPings())
        for (i in 1 until 5) {
            // Jumps without animation; the layout pass binds the new page so its player can start.
            pager.setCurrentItem(i, false)
            pager.layoutAll()
            await { GSYVideoManager.instance().playPosition == i }
        }
        // pages of 4 from page 1: the fifth video ends the feed, none twice
        await { server.history(userId).size == 5 }
        // Newest first: each video appears once, in the order watched.
        assertEquals(listOf("405", "404", "403", "402", "401"), server.history(userId))
        // Five videos in all, so the paging added none twice.
        assertEquals(5, count(pager))
        assertEquals("来电海浪", pager.row(4).text(R.id.tv_video_title))
        // the last video asked for a next page (300 ms after it was selected): a pull while that runs is dropped,
        // so pull once it is back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Reflection on VideoFragment's private mRequesting, which stays true while a page request
        // runs.
        val requesting = VideoFragment::class.java.getDeclaredField("mRequesting").apply { isAccessible = true }
        await { !requesting.getBoolean(FragmentManager.findFragment<VideoFragment>(pager)) }
        // pulled down, it starts again from page 1, with the ad again
        assertTrue((pager.parent as SmartRefreshLayout).autoRefresh())
        // Back to one page of four: the refresh replaced the list rather than adding to it.
        await { count(pager) == 4 }
        await { adPings() > ads + 1 }
        // Exactly two: the refresh counted as a first load and showed the ad once more.
        assertEquals(ads + 2, adPings())
    }

    @Test
    fun aGuestsFavouriteSignsInWithWeChatThenTheVideoIsListedUnderFavouritesAndItsDetailPagerPagesToTheEnd() {
        val main = startMain()
        val pager = feed(main)
        // The guest must exist before 收藏 can send it to sign in.
        await { vm(main).mUserBean.value != null }
        // a guest's 收藏 opens the sign-in screen; WeChat's answer there signs the answer part in
        tap(pager.row(0).findViewById(R.id.ll_collect))
        val userId = signIn(main, "favor-user")
        // Two favourites are added straight through the repository. With the tapped one that makes
        // three, which is two pages of two.
        for (id in listOf("402", "403")) RemoteRepository.instance.addOperation(userId, true, id)
        tap(pager.row(0).findViewById(R.id.ll_collect))
        // The second tap, made while signed in, favourites the video.
        await { toast() == "收藏成功" }
        // The button label turns to its undo text.
        assertEquals("取消收藏", pager.row(0).text(R.id.tv_favor))

        // settings show the WeChat user and offer log out
        val setting = settings(main).requireView()
        // The name sits in the row's second child; the stub names users 用户 plus their id.
        assertEquals("用户$userId", (setting.findViewById<ViewGroup>(R.id.pf_nick_name).getChildAt(1) as TextView).text)
        // isShown needs the view and all its parents visible, not only the view.
        assertTrue(setting.findViewById<View>(R.id.tv_setting_login_out).isShown)
        tap(tab(main, R.id.cl_mine).requireView().findViewById(R.id.cl_my_favor))
        val favor = openNext()
        // newest first, a page of 2
        val grid = pageList(favor, 0, R.id.recyclerView)
        assertEquals(2, count(grid))
        // Tapping the first grid item opens a pager over the grid's loaded videos.
        tap(grid.row(0))
        val detail = openNext().requireView()
        val detailPager = detail.findViewById<ViewPager2>(R.id.view_pager)
        // The pager starts with the two grid items already loaded.
        await { count(detailPager) == 2 }
        assertEquals("来电星空", detailPager.row(0).text(R.id.tv_video_title))
        // pulled up at its end, it loads the grid's next page, the last
        val refresh = detail.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        assertTrue(refresh.autoLoadMore())
        // Pulling up added the third favourite.
        await { count(detailPager) == 3 }
        // After the last page the layout starts no further load.
        assertFalse(refresh.autoLoadMore())
    }

    @Test
    fun aFailedNextPageKeepsTheFeedShown() {
        val pager = feed(startMain())
        val fragment = FragmentManager.findFragment<VideoFragment>(pager)
        val requesting = VideoFragment::class.java.getDeclaredField("mRequesting").apply { isAccessible = true }
        // the first page's first video asked for the second page, the last one
        await { count(pager) == 5 && !requesting.getBoolean(fragment) }
        // the last video asks for the next page (300 ms after it is selected) during a brief network loss
        networkLost()
        pager.setCurrentItem(4, false)
        // One second covers the 300 ms delay before the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The failed request has ended once the flag drops.
        await { !requesting.getBoolean(fragment) }
        // Restored before the assertions, so tearDown still reaches the stub if one fails.
        StubBackend.start()
        // The pager's refresh layout is still visible and the five videos remain.
        assertEquals(View.VISIBLE, (pager.parent as View).visibility)
        assertEquals(5, count(pager))
    }

    @Test
    fun aFavouriteVideosPageKeepsItsVideosWhenAPullFailsAndCanBeLeftRightAfterASwipe() {
        val main = signedIn("detail-user")
        // Three favourites give two pages of two, so the detail pager starts with the first two.
        for (id in listOf("401", "402", "403")) RemoteRepository.instance.addOperation(vm(main).mUserId.value!!, true, id)
        tap(tab(main, R.id.cl_mine).requireView().findViewById(R.id.cl_my_favor))
        tap(pageList(openNext(), 0, R.id.recyclerView).row(0))
        val detail = openNext().requireView()
        val pager = detail.findViewById<ViewPager2>(R.id.view_pager)
        await { count(pager) == 2 }
        // a pull during a brief network loss fails; the videos stay, and can be pulled again
        val refresh = detail.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Requests are broken before the pull, so the pull fails.
        networkLost()
        assertTrue(refresh.autoRefresh())
        settle(refresh)
        // Restored before the assertions, so tearDown and the next swipe reach the stub.
        StubBackend.start()
        assertEquals(View.VISIBLE, refresh.visibility)
        assertEquals(2, count(pager))
        // swiped to the next video and left before it starts (300 ms later)
        pager.setCurrentItem(1, false)
        // leave() destroys at once and then runs a second of delayed work, so the video's start
        // lands on a closed screen and must not crash.
        leave()
    }

    @Test
    fun aFailedRingRefreshKeepsTheListAndLoadMoreGoesOnAfterItsLastPage() {
        val ring = tab(startMain(), R.id.cl_ring)
        // The list of the first ring category, page "f0", once it holds rows.
        val list = pageList(ring, 0, R.id.recyclerView)
        val refresh = ring.childFragmentManager.findFragmentByTag("f0")!!.requireView()
            .findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // every ringtone, in pages of 4
        assertTrue(refresh.autoLoadMore())
        settle(refresh)
        assertEquals(6, count(list))
        networkLost()
        assertTrue(refresh.autoRefresh())
        // The failed refresh must neither clear nor duplicate the six rows.
        settle(refresh)
        StubBackend.start()
        assertEquals(6, count(list))
        // no page follows the last one, and none is listed twice
        assertTrue(refresh.autoLoadMore())
        settle(refresh)
        assertEquals(6, count(list))
    }

    @Test
    fun theSearchScreenCanBeLeftAsSoonAsItOpens() {
        tap(tab(startMain(), R.id.cl_ring).requireView().findViewById(R.id.iv_search))
        val search = openNext()
        // back within the half second before the search field takes the keyboard
        tap(search.requireView().findViewById(R.id.iv_back))
        // leave() runs a second of looper time, past the half-second keyboard request, on a
        // destroyed screen.
        leave()
        // A null view shows the fragment's view was torn down.
        assertNull(search.view)
    }

    @Test
    fun returningToThePermissionScreenRefreshesItsRowsWithoutAskingAgain() {
        // the runtime permissions the screen asks for first are granted; changing system settings is not
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS)
        // MODE_ERRORED for write_settings keeps the settings-write permission refused while the
        // runtime ones are granted.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode("android:write_settings", android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        tap(tab(startMain(), R.id.cl_mine).requireView().findViewById(R.id.form_permission))
        val list = openNext().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The permission screen's controller, built last by openNext.
        val screen = started.last()
        // Counts only showing dialogs with PermissionX's request message, so dismissed ones do not
        // count.
        fun asked() = ShadowDialog.getShownDialogs().count {
            it.isShowing && it.findViewById<TextView>(com.permissionx.guolindev.R.id.messageText)?.text ==
                "为了您正常的使用来电秀，我们需要向您申请必要权限"
        }
        // back from a settings page or another app: the rows are read again, with no request shown
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, asked())
        // the 修改手机铃声 row still asks for the settings-write permission
        tap(list.row(1))
        // One request, for the settings permission only.
        assertEquals(1, asked())
    }

    @Test
    fun favouritingARingtoneListsItUnderFavourites() {
        val main = startMain()
        await { vm(main).mUserBean.value != null }
        val ring = tab(main, R.id.cl_ring)
        val list = pageList(ring, 0, R.id.recyclerView)
        // the first category is the hottest: every ringtone, a page of 4
        assertEquals(4, count(list))
        assertEquals("清晨铃声", list.row(0).text(R.id.tv_name))

        // a tap expands the row and plays it
        tap(list.row(0).findViewById(R.id.cl_top))
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(R.id.cl_bottom).visibility)
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(R.id.iv_anim_play).visibility)

        // a guest is sent to sign in; signed in, the same tap favourites it
        tap(list.row(0).findViewById(R.id.ll_collect))
        // The guest's tap started the sign-in screen. Once signed in, the next tap acts for this
        // user.
        val userId = signIn(main, "ring-user")
        tap(list.row(0).findViewById(R.id.ll_collect))
        await { toast() == "收藏成功" }
        tap(tab(main, R.id.cl_mine).requireView().findViewById(R.id.cl_my_favor))
        val favor = openNext()
        // tb_ring switches Favourites to its ringtone page, tagged "f1".
        tap(favor.requireView().findViewById(R.id.tb_ring))
        val favourites = pageList(favor, 1, R.id.recyclerView)
        assertEquals(1, count(favourites))
        assertEquals("清晨铃声", favourites.row(0).text(R.id.tv_name))

        // a second tap takes it off the favourites
        tap(list.row(0).findViewById(R.id.ll_collect))
        await { toast() == "取消收藏成功" }
        // Checked in the stub through the repository: the user's music favourites are empty.
        assertTrue(RemoteRepository.instance.getMusicOperationList(1, 2, userId)!!.musicList.isNullOrEmpty())
    }

    @Test
    fun aRingtoneIsDownloadedAndSetFromTheRingTabAndAVideoIsSetAsTheCallShow() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric grants no manifest permission (Aria asks INTERNET and storage, the call show the rest)
        // and reports no free space, which Aria checks before it downloads
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS)
        // The call show needs overlay drawing and the notification listener, both granted here
        // through settings.
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationService::class.java).flattenToString())
        // Registers 1000 free blocks for the external files directory, so the free-space check
        // passes.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 1000, 1000)
        // Setting the flag also installs the URL handler factory, once per JVM.
        androidHeaders = true
        try {
            val main = startMain()
            val list = pageList(tab(main, R.id.cl_ring), 0, R.id.recyclerView)
            tap(list.row(0).findViewById(R.id.cl_top))
            tap(list.row(0).findViewById(R.id.ll_set_ring))
            await { toast() == "设置成功" }
            // the downloaded file went into the media store and that entry is the ringtone
            fun served(name: String) = URL("http://127.0.0.1:${server.port()}/media/$name").readBytes()
            val ring = File(app.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "301.mp3")
            assertTrue(ring.readBytes().contentEquals(served("301.mp3")))
            val resolver = shadowOf(app.contentResolver)
            // The last insert into external audio is the downloaded file's media entry.
            assertEquals("301.mp3", resolver.insertStatements.last { it.uri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI }
                .contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            // The default ringtone must be the entry last marked IS_RINGTONE.
            assertEquals(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE),
                resolver.updateStatements.last { it.contentValues.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE) == true }.uri)

            // the call show downloads the video's sound and the video; the call overlay plays the stored video
            ShadowToast.reset()
            val pager = feed(main)
            tap(pager.row(0).findViewById(R.id.ll_set_call_show))
            await { toast() == "设置成功" }
            val video = File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "401.mp4")
            // sp_video_key holds the downloaded file's path.
            assertEquals(video.path, SpHelper.getString("sp_video_key", null))
            assertTrue(video.readBytes().contentEquals(served("401.mp4")))
            assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "401.mp3").readBytes().contentEquals(served("401.mp3")))
        } finally {
            // Reset even on failure, so later tests open plain JVM connections.
            androidHeaders = false
        }
    }

    @Test
    fun searchListsTheMatchingRingtones() {
        val ring = tab(startMain(), R.id.cl_ring)
        tap(ring.requireView().findViewById(R.id.iv_search))
        val search = openNext()
        // The text is set directly; the search runs on the button tap.
        search.requireView().findViewById<EditText>(R.id.et_search).setText("陈阳")
        tap(search.requireView().findViewById(R.id.tv_search))
        lateinit var list: RecyclerView
        await {
            // Results show in the search screen's first child fragment.
            list = search.childFragmentManager.fragments[0].requireView().findViewById(R.id.recyclerView)
            count(list) > 0
        }
        // Exactly these two titles, in this order, for the query.
        assertEquals(listOf("夏日海风", "热歌一号"), (0 until count(list)).map { list.row(it).text(R.id.tv_name) })
    }

    @Test
    fun aTooLargeVideoIsRefusedAndOneOfTenMegabytesIsUploadedToMyVideos() {
        val main = startMain()
        await { vm(main).mUserBean.value != null }
        // a guest is sent to sign in
        tap(main.findViewById(R.id.cl_upload))
        val userId = signIn(main, "upload-user")
        Thread.sleep(1000) // past the tab's fast-click guard
        fun pick(size: Long, file: File) {
            // a second tap at once is dropped: one picker
            tap(main.findViewById(R.id.cl_upload))
            // A second click inside the guard, which must be dropped.
            main.findViewById<View>(R.id.cl_upload).performClick()
            val picker = shadowOf(main).nextStartedActivity
            // No second picker was started.
            assertNull(shadowOf(main).nextStartedActivity)
            // The size check sees the reported size, not the 2048-byte file.
            val media = LocalMedia().apply { realPath = file.path; fileName = file.name; this.size = size }
            // Delivers the picker result as PictureSelector's own result intent.
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
            Thread.sleep(1000) // past the tab's and the picker's own fast-click guards
        }
        val file = File.createTempFile("call", ".mp4").apply { writeBytes(ByteArray(2048)) }
        // 10 MiB plus one byte, 10485761, is one over the limit.
        pick(10L * 1024 * 1024 + 1, file)
        assertEquals("文件大小过大，请选择10MB以内的视频上传", toast())
        // Exactly 10 MiB, 10485760 bytes, is allowed, so the limit is inclusive.
        pick(10L * 1024 * 1024, file)
        await { toast() == "上传成功" }
        // The stub now lists one uploaded video for the user.
        assertEquals(1, RemoteRepository.instance.getVideoOperationList(1, 2, false, userId)!!.videoList!!.size)

        // My uploads lists it
        tap(tab(main, R.id.cl_mine).requireView().findViewById(R.id.cl_my_upload))
        val uploads = openNext()
        assertEquals("我的视频", uploads.requireView().text(R.id.tv_title))
        assertEquals(1, count(pageList(uploads, 0, R.id.recyclerView)))
    }

    @Test
    fun guestsAreSentToSignInForFavouritesAndUploads() {
        val main = startMain()
        await { vm(main).mUserBean.value != null }
        val mine = tab(main, R.id.cl_mine).requireView()
        // Both entries send a guest to the WeChat sign-in screen.
        for (id in intArrayOf(R.id.cl_my_favor, R.id.cl_my_upload)) {
            tap(mine.findViewById(id))
            assertEquals(LoginByWxActivity::class.java.name,
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun feedbackWithBothFieldsReachesTheStub() {
        tap(tab(startMain(), R.id.cl_mine).requireView().findViewById(R.id.form_feedback))
        val feedback = openNext()
        val view = feedback.requireView()
        // With both fields empty, the description is asked for first.
        tap(view.findViewById(R.id.tv_submit))
        assertEquals("请输入描述", toast())
        view.findViewById<EditText>(R.id.et_desc).setText("视频卡顿")
        tap(view.findViewById(R.id.tv_submit))
        assertEquals("请输入联系方式", toast())
        view.findViewById<EditText>(R.id.et_contact).setText("13800000000")
        tap(view.findViewById(R.id.tv_submit))
        // A complete submit closes the screen.
        await { feedback.requireActivity().isFinishing }
        assertEquals("提交成功", toast())
        // The stub received both fields, under feedbackDesc and feedbackNum.
        assertTrue(server.feedback().any { it["feedbackDesc"] == "视频卡顿" && it["feedbackNum"] == "13800000000" })
    }

    /** Opens Settings from the Mine tab for the user signed in now. */
    private fun settings(main: MainActivity): BaseFragment {
        // Waits until a signed-in user is loaded, so Settings opens for that user and not the
        // guest.
        await { vm(main).mUserBean.value?.guestStatus == "1" }
        tap(tab(main, R.id.cl_mine).requireView().findViewById(R.id.form_setting))
        return openNext()
    }

    @Test
    fun cancelAccountRemovesTheUserAndLogoutSignsInAsAGuest() {
        val main = signedIn("cancel-user")
        val vm = vm(main)
        val userId = vm.mUserId.value
        var setting = settings(main)
        tap(setting.requireView().findViewById(R.id.pf_cancel_account))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        await { setting.requireActivity().isFinishing }
        assertEquals("注销成功", toast())
        // the WeChat code now makes a new user
        assertNotEquals(userId, RemoteRepository.instance.wxLogin("cancel-user", "", "", "")!!.result.userId)
        // the logout event reaches the tabs: they show the new guest
        await { vm.mUserBean.value?.guestStatus == "0" }
        val guest = vm.mUserId.value
        // A fresh guest, not the cancelled user.
        assertNotEquals(userId, guest)

        tap(tab(main, R.id.cl_mine).requireView().findViewById(R.id.cl_my_favor))
        // Signs in as another user, so logout can be checked.
        signIn(main, "logout-user")
        setting = settings(main)
        tap(setting.requireView().findViewById(R.id.tv_setting_login_out))
        await { setting.requireActivity().isFinishing }
        assertEquals("退出登录成功", toast())
        await { vm.mUserBean.value?.guestStatus == "0" }
        // Logging out returns to the same guest id as after the cancellation.
        assertEquals(guest, vm.mUserId.value)
    }

    @Test
    fun mineShowsTheVersionAndOpensTheAgreementAboutAndRecordPages() {
        val main = signedIn("mine-user")
        val mine = tab(main, R.id.cl_mine).requireView()
        // The tab shows the same version text SplashFragment reports.
        assertEquals(SplashFragment.version(), mine.text(R.id.tv_version_code))

        tap(mine.findViewById(R.id.form_agreement))
        val web = openNext().requireView().findViewById<WebView>(R.id.web_view)
        // The WebView loaded the agreement URL from AppConfig.
        assertEquals(AppConfig.userAgreementUrl, shadowOf(web).lastLoadedUrl)
        // the stub serves the page
        assertTrue(URL(AppConfig.userAgreementUrl).readText().contains("用户协议"))

        tap(settings(main).requireView().findViewById(R.id.pf_about_us))
        // About shows the app name and the version on two lines.
        assertEquals(main.getString(R.string.app_name) + "\n" + SplashFragment.version(),
            openNext().requireView().text(R.id.tv_version))

        // withdrawal records: nothing opens them; started as the app starts its screens, they show the empty state
        val records = Robolectric.buildActivity(ModuleActivity::class.java,
            Intent().putExtra("fragmentName", WithdrawRecordFragment::class.java.name)).setup().also { started.add(it) }
            .get().mFragment!!.requireView()
        // The empty state: the status text shows and the list stays hidden.
        assertEquals("暂无提现记录", records.text(R.id.tv_status))
        assertFalse(records.findViewById<View>(R.id.recycler_view).isShown)
    }

    /**
     * Android's HttpURLConnection looks header names up in any case; the JVM's, which Robolectric runs on,
     * hands them back as sent, and the stub's JDK server sends "Content-length". Aria reads the length under
     * "Content-Length" and cannot download without it, so while [androidHeaders] is set, http connections
     * answer as Android's do. The factory stays for the JVM (it takes one only); with the flag off, its
     * handler opens the JVM's own connections.
     */
    private class AndroidHeaders(private val c: HttpURLConnection) : HttpURLConnection(c.url) {
        /**
         * A case-insensitive TreeMap cannot take the null key the JDK uses for the status line, so
         * that entry is left out.
         */
        override fun getHeaderFields() =
            TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER).apply { c.headerFields.forEach { (k, v) -> if (k != null) put(k, v) } }
        /**
         * Lookups by name go to the underlying connection unchanged.
         */
        override fun getHeaderField(name: String?): String? = c.getHeaderField(name)
        /**
         * Every other call goes to the connection passed in, whose settings and streams are the
         * ones used.
         */
        override fun connect() = c.connect()
        override fun disconnect() = c.disconnect()
        override fun usingProxy() = c.usingProxy()
        override fun getInputStream(): InputStream = c.inputStream
        override fun getOutputStream(): OutputStream = c.outputStream
        override fun getResponseCode() = c.responseCode
        override fun getResponseMessage(): String? = c.responseMessage
        override fun getRequestProperty(key: String?): String? = c.getRequestProperty(key)
        override fun setRequestProperty(key: String?, value: String?) = c.setRequestProperty(key, value)
        override fun setRequestMethod(method: String?) = c.setRequestMethod(method)
        override fun setConnectTimeout(timeout: Int) = c.setConnectTimeout(timeout)
        override fun setReadTimeout(timeout: Int) = c.setReadTimeout(timeout)
        override fun setDoInput(doInput: Boolean) = c.setDoInput(doInput)
        override fun setDoOutput(doOutput: Boolean) = c.setDoOutput(doOutput)
        override fun setUseCaches(useCaches: Boolean) = c.setUseCaches(useCaches)
        override fun setInstanceFollowRedirects(follow: Boolean) = c.setInstanceFollowRedirects(follow)
        override fun setChunkedStreamingMode(chunkLength: Int) = c.setChunkedStreamingMode(chunkLength)
    }

    companion object {
        /**
         * Volatile because download threads read the flag that the test thread sets.
         */
        @Volatile
        private var androidHeaders = false
            set(on) {
                // Touching the lazy value installs the factory before the flag turns on.
                installed
                field = on
            }
        /**
         * setURLStreamHandlerFactory may be set only once per JVM, so the lazy keeps it to a
         * single call.
         */
        private val installed by lazy {
            // Made before the factory exists, this URL keeps the JVM's default http handler.
            val jvm = URL("http://127.0.0.1/") // keeps the JVM's own http handler
            // Returning null for other protocols leaves them to the JVM's defaults.
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "http") null else object : URLStreamHandler() {
                    // Resolving against jvm reuses its handler instead of coming back through this
                    // factory. The flag is read for each connection.
                    override fun openConnection(u: URL) = (URL(jvm, u.toString()).openConnection() as HttpURLConnection)
                        .let { if (androidHeaders) AndroidHeaders(it) else it }
                }
            }
        }
    }
}
