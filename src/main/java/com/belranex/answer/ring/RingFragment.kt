/*
 * Builds the ring tab's pager. A FragmentStateAdapter creates
 * RingItemFragment.newInstance(position) for each entry of TITLES, and TabLayoutMediator labels
 * tab i with TITLES[i]. The search icon opens RingSearchFragment as its own screen.
 */
package com.belranex.answer.ring

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belranex.answer.middle.base.BaseFragment
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.call.extensions.startActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The ring tab: one RingItemFragment per category, and the search button.
 */
class RingFragment : BaseFragment() {
    companion object {
        /**
         * The array fixes both the page count and each category's index: entry i is page i's label
         * and the position given to RingItemFragment.
         */
        private val TITLES = arrayOf("最热", "抖音热歌", "搞笑", "网络流行", "怀旧老歌")
    }

    override fun getLayoutId(): Int = R.layout.fragment_answer_ring

    override fun initView() {
        super.initView()
        val pager = requireView().findViewById<ViewPager2>(R.id.view_pager)
        // Passing this fragment makes the pages its children, so they follow this fragment's
        // lifecycle.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = TITLES.size

            override fun createFragment(position: Int): Fragment = RingItemFragment.newInstance(position)
        }
        // The adapter must already be set, because attach throws when the ViewPager2 has none.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            tab.text = TITLES[position]
        }.attach()
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            startActivity(RingSearchFragment())
        }
    }
}
