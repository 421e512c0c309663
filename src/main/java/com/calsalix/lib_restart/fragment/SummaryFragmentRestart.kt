/*
 * Builds an end-of-run summary screen. initData reads seven values from LifeManager's summary map,
 * turns each into a SummaryBean through SummaryBeanFactory, and shows the list in a RecyclerView
 * through SummaryAdapter. initView must run first, because it assigns the lateinit views that
 * initData and the talent slots use. The three selected-talent slots let the user toggle at most
 * one talent, kept in selectedEntry. The restart button posts a RestartEvent unless LifeManager
 * reports the restart as taken over; this fragment's subscriber then resets the LifeViewModel,
 * stores the chosen talent id and closes the fragment.
 */
package com.calsalix.lib_restart.fragment

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalix.lib_restart.LifeManager
import com.calsalix.lib_restart.LifeViewModel
import com.calsalix.lib_restart.R
import com.calsalix.lib_restart.RestartEvent
import com.calsalix.lib_restart.SummaryAdapter
import com.calsalix.lib_restart.SummaryBean
import com.calsalix.lib_restart.SummaryBeanFactory
import com.calsalix.lib_restart.Talent
import com.calsalix.lib_restart.base.RestartBaseFragment
import com.calsalix.lib_restart.utils.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SummaryFragmentRestart : RestartBaseFragment() {

    private lateinit var recyclerView: RecyclerView

    private lateinit var restartButton: View

    /**
     * Filled in the order of the addSummaryItem calls in initData; the item decoration reads its
     * size to find the last row.
     */
    private val beans = arrayListOf<SummaryBean>()

    private lateinit var talentName1: TextView
    private lateinit var talentName2: TextView
    private lateinit var talentName3: TextView
    private lateinit var talentIcon1: ImageView
    private lateinit var talentIcon2: ImageView
    private lateinit var talentIcon3: ImageView
    private lateinit var talentContainer1: View
    private lateinit var talentContainer2: View
    private lateinit var talentContainer3: View

    private val talentNames = arrayListOf<TextView>()
    private val talentIcons = arrayListOf<View>()
    private val talentContainers = arrayListOf<View>()
    /**
     * Null when no talent is chosen; otherwise it equals one entry of selectedTalents, compared
     * with ==.
     */
    private var selectedEntry: Talent? = null

    /**
     * Scoped to the activity, so fragments of the same activity share one instance; the first
     * access needs an attached activity or requireActivity throws.
     */
    private val lifeViewModel: LifeViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LifeViewModel::class.java)
    }

    private fun addSummaryItem(desc: String, key: String) {
        // The !! throws NullPointerException when the summary map has no entry for the key, so
        // every key that initData passes must be present.
        val value = LifeManager.getInstance().summary[key]!!
        // 使用SummaryBean工厂类创建对应的实体类
        val bean = SummaryBeanFactory.create(key, value)
        // 总结信息
        Log.d("SummaryFragment::", "format:desc: $desc,  bean: $bean")
        // The text reads as description, colon, value, then the bean's unit. When the factory
        // returns null, nothing is added and that row is left out of the list.
        bean?.setDescription("$desc: $value ${bean?.unit()}")
        if (bean != null) {
            beans.add(bean)
        }
    }

    private fun bindTalentViews() {
        // List order matches slots 1 to 3, so a list index is also the talent index in
        // selectedTalents.
        talentNames += talentName1
        talentNames += talentName2
        talentNames += talentName3
        talentIcons += talentIcon1
        talentIcons += talentIcon2
        talentIcons += talentIcon3
        talentContainers += talentContainer1
        talentContainers += talentContainer2
        talentContainers += talentContainer3

        val talents = LifeManager.getInstance().talentManager.selectedTalents
        // The slots get names and click listeners only when exactly three talents are selected;
        // with any other count no slot is clickable, so onClick never runs.
        if (talents.size == 3) {
            talents.forEachIndexed { index, talent ->
                talentNames[index].text = talent.info.name
                talentContainers[index].setOnClickListener(::onClick)
            }
        }
        // On the first bind selectedEntry is null, so every slot gets the unselected background
        // and a hidden icon.
        refreshSelection()
    }

    private fun refreshSelection() {
        // Redraws every slot from scratch: the background depends on the talent's grade and on
        // whether it is the selected one, and only the selected slot shows its icon.
        LifeManager.getInstance().talentManager.selectedTalents.forEachIndexed { index, talent ->
            LifeManager.updateTalentItemBg(
                talentContainers[index],
                talent == selectedEntry,
                talent.info.grade
            )
            talentIcons[index].visibility =
                if (talent == selectedEntry) View.VISIBLE else View.GONE
        }
    }

    fun onClick(view: View) {
        // Because bindTalentViews adds the containers in slot order, the container's position in
        // the list is also the talent's index in selectedTalents.
        val index = talentContainers.indexOf(view)
        Log.d("SummaryFragment::", "onClick: index: $index")
        // 判断是不是已经选中。收回
        val clickEntry = LifeManager.getInstance().talentManager.selectedTalents[index]
        // A click on the chosen talent clears the choice, and a click on another talent replaces
        // it. For example, selecting slot 2 and then clicking slot 2 again gives null, while
        // clicking slot 1 selects talent 1 instead.
        selectedEntry = if (clickEntry == selectedEntry) null else clickEntry
        refreshSelection()
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so resetting state and closing the
     * fragment touch views safely from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartEvent(event: RestartEvent) {
        Log.d("SummaryFragment::", "onRestartEvent: ")
        // The handler does nothing once the fragment is detached or its activity is finishing.
        if (lifeViewModel != null && activity != null && activity?.isFinishing != true) {
            lifeViewModel.reset()
            if (selectedEntry != null) {
                // The chosen talent's id is passed as a string; with no choice, an empty string is
                // passed.
                LifeManager.getInstance().setSelectedTalent("${(selectedEntry as Talent).info.id}")
            } else {
                LifeManager.getInstance().setSelectedTalent("")
            }
            close()
        }
    }

    /**
     * 点击重新开始,关闭总结界面重新开始
     */
    private fun onRestartButtonClick(view: View) {
        // The event is posted here only when no host takes the restart over (or none is attached);
        // this fragment's subscriber then handles it on the main thread.
        if (!LifeManager.getInstance().isRestartTakenOver) {
            EventBus.getDefault().post(RestartEvent())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_summary
    }

    override fun initView() {
        mRootView.setBackgroundResource(R.mipmap.restart_window_bg)
        restartButton = mRootView.findViewById(R.id.cl_restart_now)
        recyclerView = mRootView.findViewById(R.id.recycler_view)
        talentName1 = mRootView.findViewById(R.id.tv_talent1)
        talentName2 = mRootView.findViewById(R.id.tv_talent2)
        talentName3 = mRootView.findViewById(R.id.tv_talent3)
        talentIcon1 = mRootView.findViewById(R.id.iv_talent1)
        talentIcon2 = mRootView.findViewById(R.id.iv_talent2)
        talentIcon3 = mRootView.findViewById(R.id.iv_talent3)
        talentContainer1 = mRootView.findViewById(R.id.cl_talent1)
        talentContainer2 = mRootView.findViewById(R.id.cl_talent2)
        talentContainer3 = mRootView.findViewById(R.id.cl_talent3)
        // This call must come after the nine findViewById assignments, because bindTalentViews
        // reads those lateinit fields.
        bindTalentViews()
        ViewUtils.fitToWindow(restartButton)
        restartButton.setOnClickListener(::onRestartButtonClick)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // Adds a 6-pixel gap below every row except the last. With seven beans, positions 0 to 5
        // get the gap and position 6 gets none.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                if (layoutParams.viewLayoutPosition < beans.size - 1) {
                    outRect.set(0, 0, 0, 6)
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            }
        })
    }

    override fun initData() {
        // The order of these calls sets the row order, and each key must exist in LifeManager's
        // summary map.
        addSummaryItem("颜值", "CHR")
        addSummaryItem("智力", "INT")
        addSummaryItem("体质", "STR")
        addSummaryItem("家境", "MNY")
        addSummaryItem("快乐", "SPR")
        addSummaryItem("享年", "AGE")
        addSummaryItem("总评", "SUM")
        val summaryAdapter = SummaryAdapter(requireActivity())
        recyclerView.adapter = summaryAdapter
        // The adapter receives the same beans list that the item decoration measures.
        summaryAdapter.setData(beans)
        // The fragment is handed to LifeManager only after its list data is in place.
        LifeManager.getInstance().showFragment(this)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
