/*
 * Shows a vertically paged feed of videos from the view model, plays the one on screen and loads
 * more as the user nears the end. initView sets up the pager, the refresh layout and global player
 * options; initData then starts the first request, whose result comes back through onSuccess or
 * onFailure. Page selection, visibility changes and lifecycle callbacks all route playback through
 * playPosition, which finds the item view in the pager's inner RecyclerView. The counters
 * mVideoViewCount and mLastMaxIndex are reset on each refresh and decide when a reward ad
 * interrupts playback.
 */
package com.belranex.answer.video

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.common.base.manager.ResourceManager
import com.app.common.video.VideoPreloader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.middle.base.BaseAdActivity
import com.belranex.answer.middle.base.BaseFragment
import com.belranex.answer.model.UserBean
import com.belranex.answer.model.VideoBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import h.app.lib.common.config.AppConfig
import h.app.lib.common.util.CommonUtils
import java.util.ArrayList
import kotlin.math.max

class VideoFragment: BaseFragment() {

    /**
     * Category passed to getVideos, read from the arguments in initView.
     */
    private var mType = 0
    /**
     * Page number the next load-more request asks for; refresh requests ignore it and ask for page
     * 1.
     */
    private var mCurrentPage = 1
    private lateinit var mAdapter: VideoAdapter
    /**
     * Set while a request is in flight, so refresh and load-more calls made in the meantime are
     * dropped; both onSuccess and onFailure clear it.
     */
    private var mRequesting = false
    /**
     * Number of page selections since the last refresh, checked before it is incremented.
     */
    private var mVideoViewCount = 0
    /**
     * Highest position selected since the last refresh, so scrolling back to earlier videos does
     * not count as reaching new ones.
     */
    private var mLastMaxIndex = 0

    override fun getLayoutId() = com.calsalix.ldxxx.R.layout.fragment_video

    override fun initView() {
        super.initView()
        // Bundle.getInt returns 0 for a missing key, so 7 applies only when no arguments bundle
        // was set at all.
        mType = arguments?.getInt("type") ?: 7
        if (!AppConfig.isAdEnabled()) {
            hideAdContent()
        }
        initViewPager()
        initPlayer()
    }

    private fun hideAdContent() {

    }

    /**
     * Sets process-wide options on the shared GSYVideoManager, so they affect every player it
     * drives, not only this fragment's.
     */
    private fun initPlayer() {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        val list = ArrayList<VideoOptionModel>()
        // 80 * 1024 * 1024 = 83,886,080 bytes.
        val option = VideoOptionModel(4, "max-buffer-size", 80 * 1024 * 1024)
        val framedrop = VideoOptionModel(4, "framedrop", 1)
        list.add(option)
        list.add(framedrop)
        GSYVideoManager.instance().setOptionModelList(list)
    }

    private fun initViewPager() {
        Debuger.enable()
        mAdapter = VideoAdapter(requireActivity(), VideoAdapter.TYPE_HOME)
        requireView().findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager).adapter = mAdapter
        requireView().findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager).orientation = ViewPager2.ORIENTATION_VERTICAL
        requireView().findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                Log.d(TAG, "onPageScrollStateChanged: $state")
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The 300 ms delay gives the pager time to lay out the new item; playPosition does
                // nothing if findViewByPosition cannot find it yet.
                requireView().findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager).postDelayed({
                    // Skips restarting when the manager already plays this position, which also
                    // avoids a second watch-history entry for it.
                    if (GSYVideoManager.instance().playPosition != position) {
                        playPosition(position, mAdapter.data[position].movUrl)
                        mViewModel.addWatchHis(mAdapter.data[position].id)
                    }
                    // Loads more when three or fewer items remain after the next one. With 10
                    // items, selecting position 6 gives 7 >= 7 and starts the request; mRequesting
                    // keeps repeated selections from stacking requests.
                    if (position + 1  >= mAdapter.itemCount - 3) {
                        requestData(false)
                    }
                    // preload the next two videos
                    if (position + 1 < mAdapter.itemCount) {
                        VideoPreloader.getInstance().preload(mAdapter.data[position + 1].movUrl)
                    }
                    if (position + 2 < mAdapter.itemCount) {
                        VideoPreloader.getInstance().preload(mAdapter.data[position + 2].movUrl)
                    }
                    Log.d(
                        TAG,
                        "onPageSelected: mVideoViewCount: $mVideoViewCount, mLastMaxIndex: $mLastMaxIndex, position: $position"
                    )
                    // every fifth newly reached video shows a reward ad
                    if (mVideoViewCount != 0 && mVideoViewCount % 5 == 0 && position >= mLastMaxIndex) {
                        // The count is checked before it grows, so after a refresh the sixth
                        // selection is the first candidate. Selecting positions 0 to 5 in order
                        // gives a count of 5 at position 5 with mLastMaxIndex 4, and the ad shows.
                        // A candidate selection on an earlier position is skipped and is not
                        // retried until the count reaches the next multiple of five.
                        onVideoPause()
                        HomeFragment.setRewardSource("2")
                        getActivity()?.let { CommonUtils.getAdActivity(it)?.showReward(BaseAdActivity.TYPE_NORMAL) }
                    }
                    mVideoViewCount++
                    mLastMaxIndex = max(position, mLastMaxIndex)
                }, 300)
            }
        })

        // Only pull-to-refresh is enabled; loading more is driven by page selection instead.
        requireView().findViewById<SmartRefreshLayout>(com.calsalix.ldxxx.R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(com.calsalix.ldxxx.R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(com.calsalix.ldxxx.R.id.refresh_layout).setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
    }

    override fun initData() {
        super.initData()
        requestData()
        mViewModel.mUserBean.observe(requireActivity(), NoOpUserObserver)
    }

    private fun requestData(refresh: Boolean = true) {
        Log.d(TAG, "requestData: $refresh")
        if (mRequesting) return
        mRequesting = true
        // A refresh asks for page 1; mCurrentPage goes back to 1 only when that page returns
        // videos, and advances only on a non-empty response, so an empty page is asked for again
        // next time.
        mViewModel.getVideos(refresh, if (refresh) 1 else mCurrentPage, mType, ::onSuccess, ::onFailure)
        // Reached only when the request was actually sent. The counters reset when the refresh is
        // sent, not when it returns, so selections made while it is pending count toward the new
        // session.
        if (refresh) {
            mVideoViewCount = 0
            mLastMaxIndex = 0
        }
    }

    /**
     * Callback passed to getVideos; it runs for both refresh and load-more results, which refresh
     * tells apart.
     */
    private fun onSuccess(bean: VideoBean, refresh: Boolean) {
        mRequesting = false
        view?.findViewById<SmartRefreshLayout>(com.calsalix.ldxxx.R.id.refresh_layout)?.finishRefresh()
        // The preload queue is emptied on every response, including load-more ones; onPageSelected
        // queues the next two items again on the following selection.
        VideoPreloader.getInstance().clear()
        val videoList = bean.videoList
        if (!videoList.isNullOrEmpty()) {
            if (refresh) {
                mAdapter.setData(videoList)
                mCurrentPage = 1
                // Starting position 0 is delayed 200 ms so the pager can bind the new first item;
                // without a laid-out view, playPosition does nothing.
                view?.findViewById<SmartRefreshLayout>(com.calsalix.ldxxx.R.id.refresh_layout)?.postDelayed({
                    playPosition(0, mAdapter.data[0].movUrl)
                    mViewModel.addWatchHis(mAdapter.data[0].id)
                }, 200)
            } else {
                mAdapter.addData(videoList)
            }
            mCurrentPage++
        }
        // Each refresh response, even one with no videos, pauses playback and asks the ad activity
        // for a reward ad.
        if (refresh) {
            onVideoPause()
            HomeFragment.setRewardSource("2")
            getActivity()?.let { CommonUtils.getAdActivity(it)?.showReward(BaseAdActivity.TYPE_NORMAL) }
        }
    }

    /**
     * Mirrors onSuccess's flag and spinner handling, so a failed request does not block the next
     * one or leave the refresh indicator running.
     */
    private fun onFailure(refresh: Boolean) {
        mRequesting = false
        view?.findViewById<SmartRefreshLayout>(com.calsalix.ldxxx.R.id.refresh_layout)?.finishRefresh()
        // Videos already listed stay shown; only an empty list is hidden.
        if (mAdapter.data.isEmpty()) showError()
    }

    private fun showError() {
        // Hides the refresh layout; nothing in this class makes it visible again.
        requireView().findViewById<SmartRefreshLayout>(com.calsalix.ldxxx.R.id.refresh_layout).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player, then drops queued preloads and releases the shared
        // ResourceManager.
        GSYVideoManager.releaseAllVideos()
        VideoPreloader.getInstance().clear()
        ResourceManager.getInstance().release()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Restarts the pager's current item when the fragment is shown again, as long as videos
        // are loaded.
        if (!hidden && mAdapter.data.isNotEmpty()) {
            playPosition(requireView().findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager).currentItem, mAdapter.data[requireView().findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager).currentItem].movUrl)
        }
    }

    /**
     * ViewPager2's first child is its RecyclerView. Nothing plays if the view is gone, or the item
     * isn't laid out or isn't a VideoItemView.
     */
    private fun playPosition(position: Int, path: String) {
        (view?.findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager)?.getChildAt(0) as RecyclerView?)
            ?.layoutManager?.findViewByPosition(position)?.let {
                (it as? VideoItemView)?.let {
                    VideoPreloader.getInstance().onPlay(path)
                    it.player?.startPlayLogic()
                }
            }
    }

    /**
     * Restarts whichever item the manager records as its play position, rather than the pager's
     * current item.
     */
    private fun restart() {
        (requireView().findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager).getChildAt(0) as RecyclerView)
            .layoutManager?.findViewByPosition(GSYVideoManager.instance().playPosition)?.let {
                (it as? VideoItemView)?.player?.startPlayLogic()
            }
    }

    /**
     * Leaving the foreground pauses the shared player.
     */
    override fun onPause() {
        super.onPause()
        onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        onVideoResume()
    }

    fun onVideoPause() {
        GSYVideoManager.onPause()
    }

    fun onVideoResume() {
        // Resumes only when neither this fragment nor its parent VideoHomeFragment is hidden; with
        // any other parent, nothing resumes.
        if (!isHidden && parentFragment is VideoHomeFragment && !requireParentFragment().isHidden) {
            val pos: Int = GSYVideoManager.instance().playPosition
            Log.d(TAG, "onVideoResume: $pos")
            GSYVideoManager.onResume()
            // A missing view gives -1 and skips the replay. With data loaded, the current item is
            // started again after the manager resumes.
            if ((view?.findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager)?.currentItem ?: -1) >= 0 && mAdapter.data.isNotEmpty()) {
                playPosition(requireView().findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager).currentItem, mAdapter.data[requireView().findViewById<ViewPager2>(com.calsalix.ldxxx.R.id.view_pager).currentItem].movUrl)
            }
        }
    }

    object NoOpUserObserver : Observer<UserBean> {
        override fun onChanged(bean: UserBean) {
        }
    }

    companion object {
        /**
         * Stores type under the key that initView reads.
         */
        fun newInstance(type: Int) = VideoFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }

        private const val TAG = "VideoFragment::"
    }
}
