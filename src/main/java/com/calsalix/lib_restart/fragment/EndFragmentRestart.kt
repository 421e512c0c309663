/*
 * Runs a simulated life one year at a time and shows each year's events on screen. initData builds
 * a start map from the chosen property points and talents and passes it to LifeManager.restart.
 * After that, each loadData call pulls one trajectory step, appends its text to the list and
 * refreshes the five value views. Those calls come from the handler's auto-play loop at 800 or 400
 * ms, or from the list's own listener. When a step reports the end, auto play stops and only the
 * summary button remains, which opens SummaryFragmentRestart and closes this page.
 */
package com.calsalix.lib_restart.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.calsalix.lib_restart.EndAdapter
import com.calsalix.lib_restart.EndRecyclerView
import com.calsalix.lib_restart.EventRecord
import com.calsalix.lib_restart.LifeManager
import com.calsalix.lib_restart.R
import com.calsalix.lib_restart.RestartEvent
import com.calsalix.lib_restart.TalentRecord
import com.calsalix.lib_restart.base.RestartBaseFragment
import com.calsalix.lib_restart.utils.FragmentLauncher
import com.calsalix.lib_restart.utils.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 结局页
 */
class EndFragmentRestart : RestartBaseFragment() {
    /**
     * Read at each reschedule, so switching speed takes effect from the next tick without
     * restarting the loop.
     */
    private var delayMillis = 800L
    /**
     * Copied from trajectory.isEnd. Once true, loadData stops querying LifeManager and only shows
     * the summary controls.
     */
    private var lifeEnded = false
    /**
     * Each message loads one more year and reschedules itself with the current delayMillis until the
     * life ends or removeMessages(1) is called.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            loadData()
            if (!lifeEnded) sendEmptyMessageDelayed(1, delayMillis)
        }
    }

    private lateinit var recyclerView: EndRecyclerView
    private lateinit var layoutEnd1: View
    private lateinit var layoutEnd2: View
    private lateinit var layoutEnd3: View
    private lateinit var layoutEnd4: View
    private lateinit var layoutEnd5: View
    private lateinit var topLayout: ViewGroup
    private lateinit var autoTextView: TextView
    private lateinit var autoDoubleTextView: TextView
    private lateinit var summaryTextView: TextView

    /**
     * Filled in topLayout child order. updateValueTexts reads indexes 0 to 4 as CHR, INT, STR, MNY
     * and SPR, so the top layout needs at least five children.
     */
    private val valueViews = ArrayList<TextView>()
    private lateinit var adapter: EndAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_end
    }

    override fun initView() {
        mRootView.setBackgroundResource(R.mipmap.restart_window_bg)
        recyclerView = mRootView.findViewById(R.id.recycler_view)
        layoutEnd1 = mRootView.findViewById(R.id.layout_end1)
        layoutEnd2 = mRootView.findViewById(R.id.layout_end2)
        layoutEnd3 = mRootView.findViewById(R.id.layout_end3)
        layoutEnd4 = mRootView.findViewById(R.id.layout_end4)
        layoutEnd5 = mRootView.findViewById(R.id.layout_end5)
        topLayout = mRootView.findViewById(R.id.cl_end_top)
        autoTextView = mRootView.findViewById(R.id.tv_auto)
        autoDoubleTextView = mRootView.findViewById(R.id.tv_auto2x)
        summaryTextView = mRootView.findViewById(R.id.tv_summary)
        adapter = EndAdapter(requireActivity())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        layoutEnd1.findViewById<TextView>(R.id.tv_title).text = "颜值"
        layoutEnd2.findViewById<TextView>(R.id.tv_title).text = "智力"
        layoutEnd3.findViewById<TextView>(R.id.tv_title).text = "体质"
        layoutEnd4.findViewById<TextView>(R.id.tv_title).text = "家境"
        layoutEnd5.findViewById<TextView>(R.id.tv_title).text = "快乐"
        val childCount = topLayout.childCount
        for (i in 0 until childCount) {
            val childAt = topLayout.getChildAt(i)
            valueViews.add(childAt.findViewById(R.id.tv_value))
        }

        ViewUtils.fadeIn(autoTextView)
        ViewUtils.fadeIn(autoDoubleTextView)
        // Toggles at 800 ms. If nothing is queued, play starts. If play is already at 800 ms, it
        // stops. If play is at 400 ms, it keeps running and slows to 800 ms.
        autoTextView.setOnClickListener {
            val pending = handler.hasMessages(1)
            if (!pending) {
                handler.sendEmptyMessage(1)
            } else if (delayMillis == 800L) {
                handler.removeMessages(1)
            }
            delayMillis = 800L
        }
        // Toggles at 400 ms. If play is running at 800 ms, a click switches it to 400 ms. A second
        // click while at 400 ms stops it.
        autoDoubleTextView.setOnClickListener {
            val pending = handler.hasMessages(1)
            if (!pending) {
                handler.sendEmptyMessage(1)
            } else if (delayMillis == 400L) {
                handler.removeMessages(1)
            }
            delayMillis = 400L
        }
        ViewUtils.fadeIn(summaryTextView)
        // Opens the summary page and closes this one, so back navigation does not return to the
        // finished life.
        summaryTextView.setOnClickListener {
            FragmentLauncher.start(
                requireActivity(),
                SummaryFragmentRestart::class.java.name
            )
            close()
        }
        // Lets the list itself advance the life by one step, which works alongside the auto-play
        // timer.
        recyclerView.setListener {
            loadData()
        }
    }

    override fun initData() {
        Log.d("EndFragment::", "initData: " + LifeManager.getInstance().talentManager.selectedTalents)
        Log.d("EndFragment::", "initData: " + LifeManager.getInstance().propertyPoints)
        val talentList = LifeManager.getInstance().talentManager.selectedTalents
        val map = HashMap<String, Any>()
        // propertyPoints must hold keys 0 to 3, or this throws. Talents are passed as id strings
        // under TLT.
        map["CHR"] = LifeManager.getInstance().propertyPoints[0]!!
        map["INT"] = LifeManager.getInstance().propertyPoints[1]!!
        map["STR"] = LifeManager.getInstance().propertyPoints[2]!!
        map["MNY"] = LifeManager.getInstance().propertyPoints[3]!!
        map["TLT"] = talentList.map {
            it.info.id.toString()
        }
        // The restart must come before updateValueTexts, so the views show the new life's starting
        // values.
        LifeManager.getInstance().restart(map)
        updateValueTexts()
        LifeManager.getInstance().showFragment(this)
    }

    private fun loadData() {
        if (lifeEnded) {
            showSummaryView()
            return
        }
        val trajectory = LifeManager.getInstance().getTrajectory()
        val age = trajectory.age
        val eventAndTalentRecords = trajectory.records
        // Set before the step is appended, so the final year's records are still added before the
        // summary controls appear.
        lifeEnded = trajectory.isEnd
        adapter.addItem(buildSummary(age, eventAndTalentRecords))
        // Posted as a Runnable with a short delay so the new item can be laid out first. It is not
        // message 1, so removeMessages(1) does not cancel it.
        handler.postDelayed({
            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }, 10)
        updateValueTexts()
        if (lifeEnded) {
            showSummaryView()
        }
    }

    private fun updateValueTexts() {
        val map = LifeManager.getInstance().dataStore.properties
        valueViews[0].text = map["CHR"].toString()
        valueViews[1].text = map["INT"].toString()
        valueViews[2].text = map["STR"].toString()
        valueViews[3].text = map["MNY"].toString()
        // If a key is absent, the text becomes "null".
        valueViews[4].text = map["SPR"].toString()
    }

    private fun showSummaryView() {
        // Ending auto play here keeps the loop from calling loadData again after the life has
        // ended.
        handler.removeMessages(1)
        autoTextView.visibility = View.GONE
        autoDoubleTextView.visibility = View.GONE
        summaryTextView.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops queued ticks so the handler does not call loadData on views that have been
        // released.
        handler.removeMessages(1)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * A restart elsewhere closes this page on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartEvent(e: RestartEvent) {
        close()
    }

    override fun allowBackPress(): Boolean {
        return true
    }

    companion object {
        /**
         * Example: age 5, with records [EventRecord content "A", postContent "B"; TalentRecord
         * name "N", description "D"], gives "5岁: A\n B\n天赋「N」发动：D". An empty list gives just "5岁:
         * ". Any other record type adds only its separating newline.
         */
        fun buildSummary(
            age: Int,
            eventAndTalentRecords: ArrayList<Any>,
        ): String {
            var result = "${age}岁: "
            var first = true
            for (record in eventAndTalentRecords) {
                if (!first) result += "\n"
                if (record is EventRecord) {
                    result += record.content
                    if (!record.postContent.isNullOrEmpty()) {
                        result += "\n " + record.postContent
                    }
                } else if (record is TalentRecord) {
                    result += "天赋「" + record.name +  "」发动：" + record.description
                }
                first = false
            }
            return result
        }
    }
}
