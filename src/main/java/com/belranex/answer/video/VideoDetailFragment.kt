/*
 * Shows videos one per page in a vertical pager and plays the selected page, with pull-to-refresh
 * and load-more fetching pages through the view model. launch puts the starting list, position,
 * page, upload flag and no-more-data flag into an intent, which initData reads back to fill the
 * adapter and jump to the position. initView must run before initData, because initViewPager
 * creates the lateinit adapter that initData fills. mCurrentPage is shared by requestData and
 * onSuccess as the next page to load. The global GSYVideoManager is configured in initPlayer,
 * paused and resumed with the fragment, and released on destroy.
 */
package com.belranex.answer.video

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.belranex.answer.R
import com.belranex.answer.middle.base.BaseFragment
import com.belranex.answer.model.VideoBean
import com.belranex.answer.model.VideoItemBean
import com.calsalix.ldxxx.call.extensions.startActivity

class VideoDetailFragment : BaseFragment() {

    companion object Launcher {
        private const val TAG = "VideoDetailFragment::"
        private const val PARAM_DATA = "data"
        private const val PARAM_IS_UPLOAD = "isUpload"
        private const val PARAM_PAGE = "page"
        private const val PARAM_NO_DATA = "noData"
        private const val PARAM_POSITION = "position"

        fun launch(
            context: Context,
            isUpload: Boolean,
            data: ArrayList<VideoItemBean>,
            position: Int,
            page: Int,
            noData:Boolean
        ) {
            // The block stores each argument under the keys that initViewPager, requestData and
            // initData later read from the activity's intent.
            context.startActivity(
                VideoDetailFragment()
            ) {
                it.putExtra(PARAM_DATA, data)
                it.putExtra(PARAM_IS_UPLOAD, isUpload)
                it.putExtra(PARAM_PAGE, page)
                it.putExtra(PARAM_NO_DATA, noData)
                it.putExtra(PARAM_POSITION, position)
            }
        }
    }

    private lateinit var mAdapter: VideoAdapter
    /**
     * The next page number load-more will request. It starts at 1 and is overwritten by the page
     * passed in through the intent.
     */
    private var mCurrentPage = 1

    override fun getLayoutId(): Int {
        return com.calsalix.ldxxx.R.layout.fragment_video_detail
    }

    private fun initPlayer() {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
        val list = ArrayList<VideoOptionModel>()
        // category 4: player options
        val option: VideoOptionModel = VideoOptionModel(4, "max-buffer-size", 80 * 1024 * 1024)
        val framedrop: VideoOptionModel = VideoOptionModel(4, "framedrop", 1)
        list.add(option)
        list.add(framedrop)
        // The options are set on the shared manager instance rather than on one player: a maximum
        // buffer of 80 * 1024 * 1024 = 83,886,080 bytes, and frame dropping turned on.
        GSYVideoManager.instance().setOptionModelList(list)
    }

    private fun initViewPager() {
        Debuger.enable()
        val isUpload = activity?.intent?.getBooleanExtra(PARAM_IS_UPLOAD, false) ?: false
        // A missing extra or activity counts as false, which gives TYPE_FAVOR.
        mAdapter = VideoAdapter(requireActivity(), if (isUpload) VideoAdapter.TYPE_UPLOAD else VideoAdapter.TYPE_FAVOR)
        requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            adapter = mAdapter
            orientation = ViewPager2.ORIENTATION_VERTICAL
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    Log.d(TAG, "onPageScrollStateChanged: $state")
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                   // After a 300 ms delay, playback starts only when the manager is not already on
                   // the newly selected position, so settling back on the playing page does not
                   // restart it.
                   requireView().findViewById<ViewPager2>(R.id.view_pager).postDelayed({

                       val playingPosition = GSYVideoManager.instance().playPosition
                       if (playingPosition != position) {
                           playPosition(position, mAdapter.data[position].movUrl)
                       }
                   },300)
                }
            })
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        // Pull-to-refresh restarts from page 1; load-more goes on from the page the list stopped at.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { requestData(true) }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { requestData(false) }
    }

    private fun playPosition(position: Int, url: String?) {
        // ViewPager2 keeps its pages in a RecyclerView as its first child, so the item view is
        // found through that RecyclerView's layout manager. Only a VideoItemView gets
        // startPlayLogic called.
        val recyclerView =
            view?.findViewById<ViewPager2>(R.id.view_pager)?.getChildAt(0) as RecyclerView?
        // This is null when the page is not laid out yet or the view is gone, and then nothing
        // starts playing.
        val itemView = recyclerView?.layoutManager?.findViewByPosition(position)

        itemView?.run {
            if (this is VideoItemView) {
                this.player?.startPlayLogic()
            }
        }
    }

    private fun requestData(isRefresh: Boolean) {
        Log.d(TAG, "requestData: $isRefresh")
        val isUpload = activity?.intent?.getBooleanExtra(PARAM_IS_UPLOAD, false) ?: false
        // A refresh always asks for page 1 and a load-more for mCurrentPage. The third argument is
        // true exactly when not in upload mode. The view model passes isRefresh back to each
        // callback, shadowing the parameter.
        mViewModel.getVideoOperationList(
            isRefresh,
            if (isRefresh) 1 else mCurrentPage,
            !isUpload,
            { result, isRefresh ->
                onSuccess(result, isRefresh)
            }) { isRefresh ->
            onFailure(isRefresh)
        }
    }

    /**
     * Both indicators are closed because this method is not told which request failed. The list is
     * hidden only when it has nothing to show, so listed videos stay and can be refreshed again.
     */
    private fun onFailure(isRefresh: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(false)
        if (mAdapter.data.isEmpty()) showError()
    }

    private fun onSuccess(result: VideoBean, isRefresh: Boolean) {
        // An empty or null page only closes the indicator for that request kind with a failure
        // state. The list and mCurrentPage stay as they were.
        if (result.videoList == null || result.videoList.isEmpty()) {
            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(false)
            }
            return
        }

        if (isRefresh) {
            // A refresh replaces the list and resets the page before the increment below. Item 0
            // is played after 200 ms, so its view can be laid out before playPosition looks it up.
            mAdapter.setData(result.videoList)
            mCurrentPage = 1
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
            requireView().findViewById<ViewGroup>(R.id.refresh_layout)?.postDelayed({
                playPosition(0, mAdapter.data[0].movUrl)
            }, 200)
        } else {
            mAdapter.addData(result.videoList)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(true)
        }

        if (result.isLastPage) {
            // SmartRefreshLayout's finishLoadMore(delay, success, noMoreData) with noMoreData true
            // marks the list as complete, so further load-more pulls stop.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(0, true, true)
        }

        // This runs after both kinds of success. A refresh takes the page from 1 to 2, and a
        // load-more that fetched page 3 leaves 4 for the next request.
        mCurrentPage += 1
    }

    private fun showError() {
        // Hides the whole refresh layout, including the pager inside it.
        requireView().findViewById<ViewGroup>(R.id.refresh_layout).visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        val intent = requireActivity().intent
        val data: ArrayList<VideoItemBean>? = intent?.getParcelableArrayListExtra<VideoItemBean>(PARAM_DATA)
        val position = intent?.getIntExtra(PARAM_POSITION, -1)?:-1
        val page = intent?.getIntExtra(PARAM_PAGE, 1)?:1
        val noData = intent?.getBooleanExtra(PARAM_NO_DATA, false)?:false

        // With no list or a negative position, nothing is loaded and no request is made here, so
        // the pager stays empty until a refresh.
        if (data.isNullOrEmpty()||position<0) {

            return
        }

        mAdapter.setData(data)
        // A position beyond the list is ignored and the pager stays on the first page. Passing
        // false skips the scroll animation.
        if (position < mAdapter.data.size) {
            requireView().findViewById<ViewPager2>(R.id.view_pager)?.setCurrentItem(position, false)
        }
        mCurrentPage = page
        // noData puts load-more straight into its no-more-data state, as onSuccess does for a last
        // page.
        if (noData) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(0, true, true)
        }
    }

    override fun initView() {
        super.initView()
        initViewPager()
        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the videos held by the shared manager.
        GSYVideoManager.releaseAllVideos()
    }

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
        // A hidden fragment does not resume playback even when onResume runs.
        if (isHidden) {
            return
        }

        Log.d(TAG, "onVideoResume: ${GSYVideoManager.instance().playPosition}")
        GSYVideoManager.onResume()
    }
}
