/*
 * Shows a two-column grid of video covers fetched page by page through
 * mViewModel.getVideoOperationList. Pull-to-refresh reloads from page 1, and load-more fetches the
 * next page. requestData chooses the page, and onSuccess merges each result into mData, advances
 * mCurrentPage and settles the SmartRefreshLayout indicators. The adapter draws directly from
 * mData. Tapping a cover hands the whole list and the paging state to VideoDetailFragment.launch,
 * and the upload flag is read each time from the hosting activity's intent.
 */
package com.belranex.answer.upload

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.belranex.answer.R
import com.belranex.answer.middle.base.BaseFragment
import com.belranex.answer.model.VideoBean
import com.belranex.answer.model.VideoItemBean
import com.belranex.answer.video.VideoDetailFragment
import com.app.common.util.res.ResUtils
import com.bumptech.glide.Glide
import lib.common.widget.ViewHelper

class FavorCallShowFragment : BaseFragment() {
    private lateinit var mAdapter: MyAdapter
    private val mData = ArrayList<VideoItemBean>()
    /**
     * Cleared at the start of every request and set only when a page reports isLastPage, so it
     * describes the most recent successful page.
     */
    private var mIsNoData: Boolean = false//当前分页之后是否已没有更多数据

    /**
     * The next page to ask for, starting at 1. After a refresh loads page 1 it becomes 2, so the
     * following load-more asks for page 2.
     */
    private var mCurrentPage = 1

    override fun getLayoutId(): Int = com.calsalix.ldxxx.R.layout.fragment_favor_call_show

    override fun initView() {
        super.initView()

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requestData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            requestData(false)
        }

        mAdapter = MyAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(requireActivity(), 2)
        // Spacing is added per adapter position, so it follows the data order rather than the
        // on-screen order.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // 第一行的两个条目加顶部间距
                when(parent.getChildAdapterPosition(view)) {
                    // With a span count of 2, adapter positions 0 and 1 form the first row, so
                    // only they get a top gap.
                    0,1 -> outRect.top = ResUtils.getDimensionPixelSize(com.gallatix.R.dimen.public_content_margin)
                }
                // Every item gets a bottom gap, which spaces the rows evenly.
                outRect.bottom = ResUtils.getDimensionPixelSize(com.gallatix.R.dimen.public_content_margin)
            }
        })

        // The first load runs after mAdapter is assigned, because onSuccess calls mAdapter and a
        // lateinit read before assignment would throw.
        requestData()
    }

    private fun requestData(isRefresh: Boolean = true) {
        if (isRefresh) {
            mCurrentPage = 1
        }
        // A missing activity or missing extra both yield false, and the negated value is what the
        // request receives.
        val isUpload = activity?.intent?.getBooleanExtra(PARAM_IS_UPLOAD, false) ?: false
        mIsNoData = false

        // The success lambda's own isRefresh parameter shadows the outer one, so the flag reported
        // by the view model decides between refresh and load-more handling. The failure lambda
        // uses the outer flag.
        mViewModel.getVideoOperationList(isRefresh, mCurrentPage, !isUpload, { bean, isRefresh ->
            onSuccess(bean, isRefresh)
        }, {
            if (isRefresh) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
            }
        })
    }

    private fun onSuccess(bean: VideoBean, isRefresh: Boolean) {
        // An empty or null page is handled like a failure: mData and mCurrentPage stay unchanged,
        // so the next load-more asks for the same page again.
        if (bean.videoList.isNullOrEmpty()) {
            if (isRefresh) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
            }
            return
        }

        if (isRefresh) {
            // Only a refresh discards old items, so load-more pages are appended after the
            // existing ones.
            mData.clear()
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        }
        if (bean.isLastPage) {
            mIsNoData = true
            // The third argument marks that there is no more data, which stops further load-more
            // triggers until the next refresh.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0, true, true)
        }
        mData.addAll(bean.videoList)
        // The page number advances only after a non-empty page has been stored.
        mCurrentPage++
        mAdapter.notifyDataSetChanged()
    }


    inner class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(requireActivity())
                .inflate(com.calsalix.ldxxx.R.layout.layout_favor_call_show_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = mData.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            ViewHelper.with(holder.itemView).defaults().applyTo(holder.itemView)

            holder.itemView.setOnClickListener {
                val isUpload = activity?.intent?.getBooleanExtra(PARAM_IS_UPLOAD, false) ?: false
                // The position is the one captured when the row was bound. The detail screen
                // receives the live list, the next page number and the last-page flag.
                VideoDetailFragment.launch(holder.itemView.context, isUpload, mData, position, mCurrentPage, mIsNoData)
            }
            holder.bind(mData[position])
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivCover = itemView.findViewById<ImageView>(com.calsalix.ldxxx.R.id.iv_cover)

        fun bind(videoItemBean: VideoItemBean) {
            // The image is center-cropped to fill the cover, and the placeholder shows until it
            // loads.
            Glide.with(itemView).load(videoItemBean.visitUrl)
                .centerCrop()
                .placeholder(com.calsalix.ldxxx.R.drawable.shape_ring_icon_default)
                .into(ivCover)
        }
    }

    companion object {
        private const val TAG = "FavorCallShowFragment::"

        private const val PARAM_IS_UPLOAD = "isUpload"
    }
}
