/*
 * Offers the ten-card talent draw. Tapping its button opens TalentDrawFragmentRestart by class
 * name through FragmentLauncher, then closes this fragment. It allows back-press dismissal and
 * opts into EventBus, and it closes whenever a RestartEvent is delivered.
 */
package com.calsalix.lib_restart.fragment

import com.calsalix.lib_restart.LifeManager
import com.calsalix.lib_restart.R
import com.calsalix.lib_restart.RestartEvent
import com.calsalix.lib_restart.base.RestartBaseFragment
import com.calsalix.lib_restart.utils.FragmentLauncher
import com.calsalix.lib_restart.utils.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DrawCardFragmentRestart : RestartBaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_draw_card

    override fun initView() {
        mRootView.setBackgroundResource(R.mipmap.restart_window_bg)
        val tvDrawTen = mRootView.findViewById<android.view.View>(R.id.tv_bleed_ten)
        ViewUtils.addClickEffect(tvDrawTen)
        tvDrawTen.setOnClickListener {
            // The draw fragment is started before close(), while requireActivity() still has this
            // fragment's activity.
            FragmentLauncher.start(
                requireActivity(),
                TalentDrawFragmentRestart::class.java.name
            )
            close()
        }
    }

    override fun notifyShown() {
        LifeManager.getInstance().showFragment(this)
    }

    override fun allowBackPress(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartEvent(event: RestartEvent) {
        close()
    }
}
