/*
 * Plays the restart game through its screens on a bare AppCompatActivity. Each screen is found by
 * a fragment tag equal to its class name, and every tap is followed by idling the main looper so
 * fragment transactions and posted work have run. A callback on the LifeManager singleton records
 * the simple name of each fragment passed to onRestart and counts restart requests, which lets the
 * tests check the order of screens and that a restart goes through the callback. The first test
 * lives one whole life from draw to summary and restart; the second finishes a life in code and
 * opens the achievements.
 */
package com.calsalix.lib_restart

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calsalix.lib_restart.base.RestartBaseFragment
import com.calsalix.lib_restart.fragment.AchievementFragmentRestart
import com.calsalix.lib_restart.fragment.DrawCardFragmentRestart
import com.calsalix.lib_restart.fragment.EndFragmentRestart
import com.calsalix.lib_restart.fragment.RestartMainFragmentRestart
import com.calsalix.lib_restart.fragment.SetPropertyFragmentRestart
import com.calsalix.lib_restart.fragment.SummaryFragmentRestart
import com.calsalix.lib_restart.fragment.TalentDrawFragmentRestart
import com.calsalix.lib_restart.utils.FragmentLauncher
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The game's jobs, hosted as FragmentLauncher hosts them: windows over an activity. */
@RunWith(RobolectricTestRunner::class)
class LifeGameTest {
    private lateinit var host: AppCompatActivity
    /**
     * Simple class names, in the order onRestart received them.
     */
    private val shown = ArrayList<String>()
    private var requests = 0

    @Before
    fun setUp() {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Installed in every setUp because LifeManager is a singleton; this way each test's
        // callback fills that test's own list and counter.
        LifeManager.getInstance().setCallback(object : LifeCallback {
            override fun onRestart(fragment: Fragment) {
                shown += fragment.javaClass.simpleName
            }

            // As MainActivity does once the reward video is done (or for a member).
            override fun onRestartRequest(): Boolean {
                requests++
                EventBus.getDefault().post(RestartEvent())
                // True lets the game go on to restart.
                return true
            }
        })
        // Opened directly rather than through onRestart, so the main screen never appears in
        // shown.
        FragmentLauncher.start(host, RestartMainFragmentRestart::class.java.name)
        idle()
    }

    /**
     * Runs every task waiting on Robolectric's paused main looper; without it, a tap's fragment
     * change would not yet have happened at the next lookup.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null when no fragment with that tag is attached or it has no view; the assertNull checks on
     * finished screens rely on this.
     */
    private fun open(type: Class<out RestartBaseFragment>): View? =
        host.supportFragmentManager.findFragmentByTag(type.name)?.view

    /**
     * The !! fails the test with a NullPointerException when the screen is not open.
     */
    private fun tap(type: Class<out RestartBaseFragment>, id: Int) {
        open(type)!!.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun wholeLife_drawPickSetLiveSummary_restartGoesThroughCallback() {
        // Restart now leads from the main screen to the card draw.
        tap(RestartMainFragmentRestart::class.java, R.id.cl_restart_now)
        tap(DrawCardFragmentRestart::class.java, R.id.tv_bleed_ten)
        // The draw screen is removed once the ten talents are drawn.
        assertNull(open(DrawCardFragmentRestart::class.java))
        val talents = open(TalentDrawFragmentRestart::class.java)!!.findViewById<ViewGroup>(R.id.ll_talents)
        assertEquals(10, talents.childCount)
        // Confirming with nothing picked is refused.
        tap(TalentDrawFragmentRestart::class.java, R.id.tv_confirm)
        assertEquals("请选择3个天赋", ShadowToast.getTextOfLatestToast())
        (0..3).forEach { talents.getChildAt(it).performClick() } // a fourth pick is refused
        // Keeps the tile text before the full-width opening bracket, which is the talent name
        // shown later on other screens.
        val picked = (0..2).map { (talents.getChildAt(it) as TextView).text.toString().substringBefore('（') }
        tap(TalentDrawFragmentRestart::class.java, R.id.tv_confirm)

        val set = open(SetPropertyFragmentRestart::class.java)!!
        // The three picks reach the property screen in pick order.
        assertEquals(picked, listOf(R.id.tv_talent1, R.id.tv_talent2, R.id.tv_talent3).map { text(set, it) })
        // 23 points to spend after these picks.
        assertEquals("23", text(set, R.id.tv_available_value))
        tap(SetPropertyFragmentRestart::class.java, R.id.tv_start)
        // Start is refused with a toast that names the unspent 23.
        assertEquals("您还有23点属性没有分配！", ShadowToast.getTextOfLatestToast())
        // tv_random hands out the whole pool, so the next start goes through.
        tap(SetPropertyFragmentRestart::class.java, R.id.tv_random)
        tap(SetPropertyFragmentRestart::class.java, R.id.tv_start)
        assertNull(open(SetPropertyFragmentRestart::class.java))

        val end = open(EndFragmentRestart::class.java)!!
        assertEquals(View.GONE, end.findViewById<View>(R.id.tv_summary).visibility) // until the life ends
        tap(EndFragmentRestart::class.java, R.id.tv_auto2x)
        // Two minutes of looper time are enough for the ticker started by tv_auto2x to play the
        // life to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(View.VISIBLE, end.findViewById<View>(R.id.tv_summary).visibility)
        // The auto buttons give way to the summary button.
        assertEquals(View.GONE, end.findViewById<View>(R.id.tv_auto).visibility)
        // the ticker stops with the life
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
        // The log has one row more than the final AGE: a life ending at 80 shows 81 rows.
        val years = end.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount
        val age = LifeManager.getInstance().dataStore.get("AGE")
        assertEquals(age, years - 1)
        // The data store agrees that the life is over.
        assertTrue(LifeManager.getInstance().dataStore.isEnd())
        tap(EndFragmentRestart::class.java, R.id.tv_summary)
        assertNull(open(EndFragmentRestart::class.java))

        val summary = open(SummaryFragmentRestart::class.java)!!
        summary.findViewById<RecyclerView>(R.id.recycler_view).let {
            // Measured and laid out by hand so the list binds view holders;
            // findViewHolderForAdapterPosition gives null for rows that are not laid out.
            it.measure(0, 0); it.layout(0, 0, 1000, 3000)
            // Seven summary rows, with position 5 holding the age line.
            assertEquals(7, it.adapter!!.itemCount)
            assertEquals("享年: $age 岁", (it.findViewHolderForAdapterPosition(5)!!.itemView as TextView).text)
        }
        assertEquals(picked[1], text(summary, R.id.tv_talent2))
        // Tapping the second talent marks it as kept, which the next draw honours.
        tap(SummaryFragmentRestart::class.java, R.id.cl_talent2)
        assertEquals(View.VISIBLE, summary.findViewById<View>(R.id.iv_talent2).visibility)
        // Read before the restart to show that the count grows by exactly one.
        val times = LifeViewModel().getRestartTimes()
        tap(SummaryFragmentRestart::class.java, R.id.cl_restart_now)

        // The restart went through the callback once, and the callback posted the RestartEvent.
        assertEquals(1, requests)
        assertNull(open(SummaryFragmentRestart::class.java))
        assertEquals(times + 1, LifeViewModel().getRestartTimes())
        // Every screen after the main one passed through onRestart, in the order it was played.
        assertEquals(listOf("DrawCardFragmentRestart", "TalentDrawFragmentRestart", "SetPropertyFragmentRestart",
            "EndFragmentRestart", "SummaryFragmentRestart"), shown)
        // the kept talent comes first in the next draw
        tap(RestartMainFragmentRestart::class.java, R.id.cl_restart_now)
        tap(DrawCardFragmentRestart::class.java, R.id.tv_bleed_ten)
        val next = open(TalentDrawFragmentRestart::class.java)!!.findViewById<ViewGroup>(R.id.ll_talents)
        // startsWith, because a tile shows more than the bare name taken at the pick.
        assertTrue((next.getChildAt(0) as TextView).text.startsWith(picked[1]))
    }

    @Test
    fun finishedLife_unlocksAchievements_listedWithCountsAndRates() {
        val life = LifeManager.getInstance()
        // Starts a life in code with these properties and talent 1002, skipping the draw and
        // property screens.
        life.restart(hashMapOf("CHR" to 5, "INT" to 10, "STR" to 5, "MNY" to 3, "TLT" to listOf("1002")))
        // Each getTrajectory call plays one year, so the empty loop body is enough to play the
        // life out.
        while (!life.getTrajectory().isEnd) Unit
        // Read only for its effect: building the summary records the finished life.
        life.summary
        tap(RestartMainFragmentRestart::class.java, R.id.iv_achievement)

        val view = open(AchievementFragmentRestart::class.java)!!
        // The unlocked count is kept as a string under CACHV.
        val unlocked = life.dataStore.getString("CACHV").toInt()
        assertTrue(unlocked >= 2) // 聪明过人 at the start, 初入轮回 at the summary
        assertEquals("成就达成${unlocked}个", text(view, R.id.tv_title2))
        // No restart happens in this test, so the counter reads 0.
        assertEquals("已重开0次", text(view, R.id.tv_title1))
        // Integer division: 100 / 12 is 8, so the text is 8%.
        assertEquals("${100 / 12}%", text(view, R.id.tv_content4)) // one of twelve talents met
        assertTrue(text(view, R.id.tv_content3) != "0%")
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        // Six achievements are listed in all.
        assertEquals(6, list.adapter!!.itemCount)
        // unlocked ones first
        val first = (0 until unlocked).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text }
        // Each row reads name, a newline, then the condition.
        assertTrue(first.containsAll(listOf("聪明过人\n开局智力达到10", "初入轮回\n完成一次人生")))
    }
}
