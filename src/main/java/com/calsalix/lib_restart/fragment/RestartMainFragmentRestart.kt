/*
 * Acts as the entry screen of the restart feature. It offers two entry points: one opens
 * DrawCardFragmentRestart to begin a new life, and the other opens AchievementFragmentRestart.
 * Both are launched through FragmentLauncher from the host activity. initData initializes a
 * LifeViewModel that this fragment creates itself.
 */
package com.calsalix.lib_restart.fragment

import android.util.Log
import android.view.View
import com.calsalix.lib_restart.LifeViewModel
import com.calsalix.lib_restart.R
import com.calsalix.lib_restart.base.RestartBaseFragment
import com.calsalix.lib_restart.utils.FragmentLauncher
import com.calsalix.lib_restart.utils.ViewUtils

class RestartMainFragmentRestart : RestartBaseFragment() {
    /**
     * Built directly with the fragment, so it lives only as long as this fragment instance.
     */
    private val lifeViewModel = LifeViewModel()
    private lateinit var restartNowView:View
    private lateinit var achievementView:View
    override fun getLayoutId(): Int {
        return R.layout.fragment_restart_main
    }

    override fun initView() {
        mRootView.setBackgroundResource(R.mipmap.restart_window_bg)
        restartNowView = mRootView.findViewById(R.id.cl_restart_now)
        achievementView = mRootView.findViewById(R.id.iv_achievement)
        ViewUtils.fadeIn(restartNowView)
        restartNowView.setOnClickListener {
            FragmentLauncher
                .start(requireActivity(), DrawCardFragmentRestart::class.java.name)
        }
        ViewUtils.show(achievementView)
        achievementView.setOnClickListener {
            FragmentLauncher.start(requireActivity(),
                AchievementFragmentRestart::class.java.name
            )
        }
    }

    override fun initData() {
        Log.d("RestartMainFragment::", "initData: ")
        // Uses the application context, so the view model does not hold onto the activity.
        lifeViewModel.initialize(requireActivity().applicationContext)
    }
}
