/*
 * The talent draw screen lists the ten talents TalentManager.draw offers, with the last life's
 * choice first, and lets the player toggle up to three. Picks live only in this fragment until
 * confirm. Confirm copies them into TalentManager.selectedTalents, opens the property screen and
 * closes this one.
 */
package com.calsalix.lib_restart.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.calsalix.lib_restart.LifeManager
import com.calsalix.lib_restart.R
import com.calsalix.lib_restart.Talent
import com.calsalix.lib_restart.base.RestartBaseFragment
import com.calsalix.lib_restart.utils.FragmentLauncher
import es.dmoral.toasty.Toasty

/**
 * 天赋抽卡：shows ten drawn talents; the player picks three, then sets the properties.
 */
class TalentDrawFragmentRestart : RestartBaseFragment() {
    /**
     * Talent has no equals of its own, so membership here is by object, one per drawn talent.
     */
    private val picked = ArrayList<Talent>()

    override fun getLayoutId(): Int = R.layout.fragment_talent_draw

    override fun initView() {
        mRootView.setBackgroundResource(R.mipmap.restart_window_bg)
        val list = mRootView.findViewById<LinearLayout>(R.id.ll_talents)
        val lifeManager = LifeManager.getInstance()
        lifeManager.talentManager.draw(lifeManager.getSelectedTalent()).forEach { talent ->
            val item = layoutInflater.inflate(R.layout.item_talent, list, false) as TextView
            item.text = "${talent.info.name}（${talent.info.description}）"
            LifeManager.updateTalentItemBg(item, false, talent.info.grade)
            item.setOnClickListener {
                // A tap on a picked talent removes it. Otherwise the talent is added, unless three
                // are already picked, in which case the tap changes nothing.
                if (!picked.remove(talent)) {
                    if (picked.size == 3) return@setOnClickListener
                    picked.add(talent)
                }
                // Picked items use the picked look with level 0; unpicking restores the look for
                // the talent's grade.
                LifeManager.updateTalentItemBg(item, talent in picked, if (talent in picked) 0 else talent.info.grade)
            }
            list.addView(item)
        }
        mRootView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            if (picked.size != 3) {
                Toasty.normal(requireActivity(), "请选择3个天赋", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Replaces rather than appends, so picks from an earlier draw do not stay.
            lifeManager.talentManager.selectedTalents.clear()
            lifeManager.talentManager.selectedTalents.addAll(picked)
            // The next screen opens before this one closes.
            FragmentLauncher.start(requireActivity(), SetPropertyFragmentRestart::class.java.name)
            close()
        }
    }

    override fun initData() {
        LifeManager.getInstance().showFragment(this)
    }
}
