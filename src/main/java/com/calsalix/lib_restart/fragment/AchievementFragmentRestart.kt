/*
 * Shows the player's restart totals: restarts so far, achievements reached, and the share of
 * talents and events unlocked, each with its own level background, above a two-column grid of
 * achievement records. initView looks up every view and builds the grid before it calls
 * refreshTotalView, which reads those lateinit fields and the adapter. The restart count comes
 * from LifeViewModel. The achievement, talent and event counts are strings in LifeManager's
 * dataStore, parsed with ParseUtils. Totals come from the talent manager and the event rules, and
 * the record list comes from LifeManager.getAchievements.
 */
package com.calsalix.lib_restart.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalix.lib_restart.AchievementAdapter
import com.calsalix.lib_restart.LifeViewModel
import com.calsalix.lib_restart.LifeManager
import com.calsalix.lib_restart.R
import com.calsalix.lib_restart.RestartStats
import com.calsalix.lib_restart.base.RestartBaseFragment
import com.calsalix.lib_restart.utils.ParseUtils
import com.calsalix.lib_restart.utils.ViewUtils
import es.dmoral.toasty.Toasty
import kotlin.math.floor

class AchievementFragmentRestart : RestartBaseFragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var rankTitleView: TextView

    lateinit var timesContainer: View
    lateinit var achievementContainer: View
    lateinit var eventContainer: View
    lateinit var talentContainer: View

    lateinit var titleTimes: TextView // 已重开XXX次
    lateinit var titleAchievement: TextView // 成就达成XX个

    lateinit var contentTimes: TextView
    lateinit var contentAchievement: TextView // 成就XXX
    lateinit var contentEvent: TextView
    lateinit var contentTalent: TextView

    /**
     * Scoped to the activity, so this fragment uses the same LifeViewModel instance as others
     * built from that activity. It is created on first use in refreshTotalView.
     */
    val lifeViewModel by lazy { ViewModelProvider(requireActivity()).get(LifeViewModel::class.java) }

    override fun getLayoutId(): Int = R.layout.fragment_achievement

    override fun initView() {
        mRootView.setBackgroundResource(R.mipmap.restart_window_bg)
        recyclerView = mRootView.findViewById(R.id.recycler_view)
        rankTitleView = mRootView.findViewById(R.id.tv_rank_title)
        timesContainer = mRootView.findViewById(R.id.cl1)
        achievementContainer = mRootView.findViewById(R.id.cl2)
        eventContainer = mRootView.findViewById(R.id.cl3)
        talentContainer = mRootView.findViewById(R.id.cl4)
        titleTimes = mRootView.findViewById(R.id.tv_title1)
        titleAchievement = mRootView.findViewById(R.id.tv_title2)
        contentTimes = mRootView.findViewById(R.id.tv_content1)
        contentAchievement = mRootView.findViewById(R.id.tv_content2)
        contentEvent = mRootView.findViewById(R.id.tv_content3)
        contentTalent = mRootView.findViewById(R.id.tv_content4)
        // This must be assigned before refreshTotalView runs below, or the lateinit
        // achievementAdapter would throw when setData is called.
        achievementAdapter = AchievementAdapter(requireActivity())
        recyclerView.layoutManager = GridLayoutManager(requireActivity(), 2)
        recyclerView.adapter = achievementAdapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                val viewLayoutPosition: Int = layoutParams.viewLayoutPosition
                // Gives column 1 for even positions (left) and 2 for odd positions (right) in the
                // two-span grid.
                val column: Int = viewLayoutPosition % 2 + 1
                val marginStart =
                    requireActivity().resources.getDimensionPixelOffset(R.dimen.achievement_item_margin_start)
                val marginEnd =
                    requireActivity().resources.getDimensionPixelOffset(R.dimen.achievement_item_margin_end)
                val marginTopBottom =
                    requireActivity().resources.getDimensionPixelOffset(R.dimen.restart_content_margin)
                // For example, with marginEnd of 20px a left item gets left 0 and right 10, and a
                // right item gets left 10 and right 0. The two columns are then 20px apart and the
                // outer edges get nothing. An odd marginEnd loses 1px to integer division.
                val additionLeft = marginEnd * ((column - 1)) / 2 // 增加一个左间距
                val additionRight = marginEnd * (2 - column) / 2 // 增加一个右间距
                outRect.left = additionLeft
                outRect.right = additionRight
                // Positions 0 and 1 form the first row, so only later rows get a top margin. This
                // spaces the rows without a gap above the first.
                if (viewLayoutPosition > 1) {
                    outRect.top = marginTopBottom
                }
            }
        })
        refreshTotalView()
        // 别卷了
        ViewUtils.addClickEffect(rankTitleView)
        rankTitleView.setOnClickListener {
            Toasty.normal(requireActivity(), "别卷了，没有排行榜！", Toast.LENGTH_SHORT)
                .show()
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshTotalView() {
        val times = lifeViewModel.getRestartTimes()
        // The times level and text are taken from the raw restart count under the "TIMES" key.
        val timesLevel = RestartStats.getLevel("TIMES", times)
        RestartStats.setLevelBackground(timesContainer, timesLevel)
        // 已重开XXX次
        titleTimes.text = "已重开${times}次"
        contentTimes.text = RestartStats.getLevelText("TIMES", times)
        // 解析存档
        val lifeManager = LifeManager.getInstance()
        val dataStore = lifeManager.dataStore
        // 成就
        val achievementTotal = ParseUtils.parseInt(dataStore.getString("CACHV"))
        // 天赋
        val talentUnLockCount = ParseUtils.parseInt(dataStore.getString("RTLT"))
        // 事件
        val eventUnLockCount = ParseUtils.parseInt(dataStore.getString("REVT"))
        val talentTotal = lifeManager.talentManager.getCount()
        val eventTotal = lifeManager.eventRules.getCount()
        // 计算
        val talentUnLockPercent = floor(talentUnLockCount * 100.0 / talentTotal).toInt()
        val eventUnLockPercent = floor(eventUnLockCount * 100.0 / eventTotal).toInt()
        // 成就达成XX个
        titleAchievement.text = "成就达成${achievementTotal}个"
        contentAchievement.text = RestartStats.getLevelText("achievement", achievementTotal)
        RestartStats.setLevelBackground(achievementContainer, RestartStats.getLevel("achievement", achievementTotal))
        // 事件XX%
        contentEvent.text = "${eventUnLockPercent}%"
        // Event and talent levels come from the floored percentage, while the times and
        // achievement levels come from raw counts.
        RestartStats.setLevelBackground(eventContainer, RestartStats.getLevel("event", eventUnLockPercent))
        // 天赋XX%
        contentTalent.text = "${talentUnLockPercent}%"
        RestartStats.setLevelBackground(talentContainer, RestartStats.getLevel("talent", talentUnLockPercent))
        // 成就列表
        val achievementRecord = lifeManager.getAchievements()
        Log.d("AchievementFragment::", "initTotalView: size: ${achievementRecord.size}")
        // Each call re-reads every stored value and replaces the grid's list, so refreshTotalView
        // can be called again to update the screen.
        achievementAdapter.setData(achievementRecord)
    }

    lateinit var achievementAdapter: AchievementAdapter

    override fun notifyShown() {
        // Reports this fragment to LifeManager each time it is shown.
        LifeManager.getInstance().showFragment(this)
    }
}
