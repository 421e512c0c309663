/*
 * Lets the player spread attribute points across four properties before a run. initData sets the
 * pool to the picked-talent count plus 20 and zeroes the property values, keyed 0 to 3. Plus and
 * minus clicks go through onClick and adjustProperty into increaseProperty or decreaseProperty,
 * and each change redraws every row through refreshProperty. The random button fills all four
 * values so that they add up to the pool. Start is refused while points remain; once the pool is
 * empty it copies the values into LifeManager and opens EndFragmentRestart.
 */
package com.calsalix.lib_restart.fragment

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.calsalix.lib_restart.LifeManager
import com.calsalix.lib_restart.R
import com.calsalix.lib_restart.RestartEvent
import com.calsalix.lib_restart.base.RestartBaseFragment
import com.calsalix.lib_restart.utils.FragmentLauncher
import com.calsalix.lib_restart.utils.ParseUtils
import com.calsalix.lib_restart.utils.ViewUtils
import es.dmoral.toasty.Toasty
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random

class SetPropertyFragmentRestart : RestartBaseFragment(), View.OnClickListener {
    lateinit var tvTalent1: TextView
    lateinit var tvTalent2: TextView
    lateinit var tvTalent3: TextView
    lateinit var tvStart: View
    lateinit var tvRandom: View
    lateinit var llPropertySet: LinearLayout
    lateinit var tvAvailableValue: TextView
    lateinit var layoutProperty1: View
    lateinit var layoutProperty2: View
    lateinit var layoutProperty3: View
    lateinit var layoutProperty4: View
    /**
     * These three lists are filled in the order of the rows in llPropertySet and indexed by
     * property key, so row i must be the row for key i.
     */
    val mValueView = ArrayList<TextView>()
    val mAddView = ArrayList<View>()
    val mMinusView = ArrayList<View>()
    var maxPoints = 20 // 最大可分配点数
    /**
     * This starting value is replaced in initData once the talent count is known.
     */
    var availablePoints = maxPoints // 当前可用点数
    val propertyValues = HashMap<Int, Int>() // 存储各属性值

    override fun getLayoutId(): Int {
        return R.layout.fragment_set_property
    }

    override fun initView() {
        mRootView.setBackgroundResource(R.mipmap.restart_window_bg)
        tvTalent1 = mRootView.findViewById(R.id.tv_talent1)
        tvTalent2 = mRootView.findViewById(R.id.tv_talent2)
        tvTalent3 = mRootView.findViewById(R.id.tv_talent3)
        tvStart = mRootView.findViewById(R.id.tv_start)
        tvRandom = mRootView.findViewById(R.id.tv_random)
        layoutProperty1 = mRootView.findViewById(R.id.layout_property1)
        layoutProperty2 = mRootView.findViewById(R.id.layout_property2)
        layoutProperty3 = mRootView.findViewById(R.id.layout_property3)
        layoutProperty4 = mRootView.findViewById(R.id.layout_property4)
        llPropertySet = mRootView.findViewById(R.id.ll_property_set)
        
        // 初始化天赋数据
        refreshTalents()
        
        // 初始化属性分配
        tvAvailableValue = mRootView.findViewById(R.id.tv_available_value)
        layoutProperty1.findViewById<TextView>(R.id.tv_property_desc).text = "颜值"
        layoutProperty2.findViewById<TextView>(R.id.tv_property_desc).text = "智力"
        layoutProperty3.findViewById<TextView>(R.id.tv_property_desc).text = "体质"
        layoutProperty4.findViewById<TextView>(R.id.tv_property_desc).text = "家境"

        // The loop index becomes each button's tag, and onClick reads it back as the property key.
        val childCount = llPropertySet.childCount
        for (i in 0 until childCount) {
            val childAt = llPropertySet.getChildAt(i)
            mValueView.add(childAt.findViewById(R.id.tv_property_value))
            val ivAdd = childAt.findViewById<View>(R.id.iv_property_add)
            ViewUtils.show(ivAdd)
            ivAdd.setOnClickListener(this)
            ivAdd.tag = i.toString()
            mAddView.add(ivAdd)
            val ivMinus = childAt.findViewById<View>(R.id.iv_property_minus)
            ViewUtils.show(ivMinus)
            ivMinus.setOnClickListener(this)
            ivMinus.tag = i.toString()
            mMinusView.add(ivMinus)
        }
        
        // 配置按钮
        ViewUtils.fadeIn(tvStart)
        tvStart.setOnClickListener { onStartClick(it) }
        
        ViewUtils.fadeIn(tvRandom)
        tvRandom.setOnClickListener { onRandomClick(it) }
    }

    override fun initData() {
        // The pool grows by one point per picked talent; with three picked talents it is 23.
        maxPoints = LifeManager.getInstance().getPickedTalentCount() + 20
        availablePoints = maxPoints
        // 初始化每个属性值为0
        propertyValues[0] = 0
        propertyValues[1] = 0
        propertyValues[2] = 0
        propertyValues[3] = 0

        // This needs the view lists from initView, because refreshProperty looks up views by key.
        for ((key, _) in propertyValues) {
            refreshProperty(key)
        }

        LifeManager.getInstance().showFragment(this)
    }

    private fun onStartClick(view: View) {
        if (availablePoints != 0) {
            Toasty.normal(requireActivity(), "您还有${availablePoints}点属性没有分配！", Toast.LENGTH_SHORT).show()
        } else {
            val lifeManager = LifeManager.getInstance()
            // The map is cleared first so that LifeManager keeps only this allocation.
            lifeManager.propertyPoints.clear()
            lifeManager.propertyPoints.putAll(propertyValues)
            FragmentLauncher.start(requireActivity(), EndFragmentRestart::class.java.name)
            close()
        }
    }

    private fun onRandomClick(view: View) {
        randomizeProperties()
        Log.d("SetPropertyFragment::", "initView: $propertyValues")
        // Setting this to zero is valid because randomizeProperties makes the four values add up
        // to maxPoints.
        availablePoints = 0
        for ((key, _) in propertyValues) {
            refreshProperty(key)
        }
    }

    fun refreshTalents() {
        val talentManager = LifeManager.getInstance().talentManager
        val talents = talentManager.selectedTalents
        // The labels are filled only when exactly three talents are selected; otherwise they keep
        // their layout text.
        if (talents.size == 3) {
            tvTalent1.text = talents[0].info.name
            tvTalent2.text = talents[1].info.name
            tvTalent3.text = talents[2].info.name
        }
    }

    /**
     * 增加属性值
     * @param propertyType 属性类型
     * @return 是否成功增加
     */
    fun increaseProperty(propertyType: Int): Boolean {
        // Only keys 0 to 3 are ever stored, so any other key throws here.
        val currentValue = propertyValues[propertyType]!!
        // Each property is capped at 10.
        if (currentValue >= 10) {
            return false
        }
        propertyValues[propertyType] = currentValue + 1
        // This method does not check the pool itself; adjustProperty blocks increases when no
        // points are left.
        availablePoints--
        for ((key, _) in propertyValues) {
            refreshProperty(key)
        }
        return true
    }

    /**
     * 调整属性值
     * @param isIncrease 是否增加
     * @param propertyType 属性类型
     * @return 是否成功调整
     */
    fun adjustProperty(isIncrease: Boolean, propertyType: Int): Boolean {
        return if (isIncrease) {
            // An empty pool shows a toast, while a property already at 10 fails silently inside
            // increaseProperty.
            if (availablePoints <= 0) {
                Toasty.normal(requireActivity(), "没有可分配的点数!", Toast.LENGTH_SHORT).show()
                return false
            }
            increaseProperty(propertyType)
        } else {
            // A full pool means nothing has been spent yet; with maxPoints 23 and 23 points
            // available, every minus click is refused here.
            if (availablePoints >= maxPoints)  {
                return false
            }
            decreaseProperty(propertyType)
        }
    }

    /**
     * 减少属性值
     * @param propertyType 属性类型
     * @return 是否成功减少
     */
    fun decreaseProperty(propertyType: Int): Boolean {
        // Values never go below zero, so each successful decrease returns exactly one point to the
        // pool.
        val currentValue = propertyValues[propertyType]!!
        if (currentValue <= 0) {
            return false
        }
        propertyValues[propertyType] = currentValue - 1
        availablePoints++
        for ((key, _) in propertyValues) {
            refreshProperty(key)
        }
        return true
    }

    override fun onClick(v: View?) {
        v?.let {
            val tag = it.tag
            when (it.id) {
                R.id.iv_property_add -> {
                    Log.d("SetPropertyFragment::", "onClick: add $tag")
                    // The tag is the row index string set in initView.
                    adjustProperty(true, ParseUtils.parseInt(tag))
                }
                R.id.iv_property_minus -> {
                    Log.d("SetPropertyFragment::", "onClick: minus $tag")
                    adjustProperty(false, ParseUtils.parseInt(tag))
                }
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartEvent(event: RestartEvent) {
        // Any RestartEvent closes this screen, whatever its state.
        close()
    }

    /**
     * 随机分配属性值
     * 随机分配除最后一个属性外的所有属性值，最后一个属性等于剩余可分配点数
     */
    fun randomizeProperties() {
        Log.d("SetPropertyFragment::", "onRandomClick: ")
        var totalAssigned = 0

        for (i in 0..3) {
            if (i < 3) { // 前3个属性随机分配
                // nextInt(11) gives values from 0 to 10, which matches the per-property cap.
                val random = Random().nextInt(11) // 0-10之间的随机数
                // If a roll would push the total past the pool, that property gets 0 instead.
                if (totalAssigned + random <= maxPoints) {
                    propertyValues[i] = random
                    totalAssigned += random
                } else {
                    propertyValues[i] = 0
                }
            } else { // 第4个属性分配剩余点数
                // The fourth property takes whatever remains, so the four values always add up to
                // maxPoints. The check above keeps the remainder from going negative. For
                // example, with maxPoints 23 and rolls 5, 2, 4, the fourth property gets 12.
                propertyValues[i] = maxPoints - totalAssigned
                if (propertyValues[i]!! > 10) { // 如果超过最大值，重新分配
                    // The retry runs the whole allocation again and overwrites every value. The
                    // outer loop then ends, because this is its last pass, so the final map is the
                    // one from the retry.
                    randomizeProperties()
                }
            }
        }
    }

    /**
     * 刷新指定属性的显示
     * @param propertyType 属性类型
     */
    fun refreshProperty(propertyType: Int) {
        val textView = mValueView[propertyType]
        val value = propertyValues[propertyType]!!
        textView.text = value.toString()
        // The pool label is rewritten for each property, but it shows the same value every time.
        tvAvailableValue.text = availablePoints.toString()
        
        // 更新按钮状态
        val addButton = mAddView[propertyType]
        val minusButton = mMinusView[propertyType]
        
        // 加号按钮：当有可用点数且该属性值小于10时可用
        addButton.isEnabled = availablePoints > 0 && value < 10
        // 减号按钮：当已有分配的点数且该属性值大于0时可用
        minusButton.isEnabled = availablePoints < maxPoints && value > 0
    }
}
