/*
 * Shows a paged list of ringtone items in a RecyclerView inside a SmartRefreshLayout, and lets the
 * user select, play or pause, favorite, set or download each item. mType comes from the fragment
 * arguments and is passed to the view model's getMusic; every type except TYPE_SEARCH loads page 1
 * on start and uses pull-to-refresh and load-more, while TYPE_SEARCH turns both off and waits for
 * requestSearchData to fill the list. Every result lands in mData, which MyAdapter and ViewHolder
 * read. Row clicks change the isSelect, isPlay and isLike flags on those items in place, then tell
 * the adapter to redraw. onPause stops whichever item is marked as playing.
 */
package com.belranex.answer.ring

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.belranex.answer.R
import com.belranex.answer.middle.base.BaseActivity
import com.belranex.answer.middle.base.BaseFragment
import com.belranex.answer.model.MusicBean
import com.belranex.answer.model.MusicItemBean

import com.bumptech.glide.Glide
import com.calsalix.ldxxx.utils.ToastUtils
import h.app.lib.common.util.ClickUtils
import lib.tools.app.feature.media.AudioPlayer

class RingItemFragment : BaseFragment() {
    /**
     * Read from the "type" argument in initView, and 0 when there are no arguments; TYPE_SEARCH
     * (5) turns off paging and the first load.
     */
    private var mType = 0

    companion object {
        const val TYPE_SEARCH = 5
        private const val TAG = "RingItemFragment::"

        /**
         * Stores type under the same "type" key that initView reads back, so the type is kept with
         * the arguments Bundle when the fragment is re-created.
         */
        fun newInstance(type: Int): RingItemFragment {
            val args = Bundle().apply {
                putInt("type", type)
            }
            val fragment = RingItemFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return com.calsalix.ldxxx.R.layout.fragment_ring_item
    }

    private lateinit var mAdapter: MyAdapter
    /**
     * This is the next page to ask for. A refresh asks for page 1 and resets it only once that page
     * returns items, and it only advances after a non-empty page, e.g. after page 1 loads it becomes
     * 2 for the next load-more.
     */
    private var mCurrentPage = 1
    /**
     * Backing list for MyAdapter: a successful refresh or a search replaces it, load-more appends
     * to it, and the row flags are changed on these same objects.
     */
    private val mData = ArrayList<MusicItemBean>()

    override fun initView() {
        super.initView()
        // getInt gives 0 for a missing key, and the elvis operator covers null arguments.
        mType = arguments?.getInt("type") ?: 0
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Pull-to-refresh calls requestData with its default refresh = true, and load-more passes
        // false.
        refreshLayout.setOnRefreshListener {
            requestData()
        }
        refreshLayout.setOnLoadMoreListener {
            requestData(false)
        }

        mAdapter = MyAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireActivity())
        // Search instances start empty and never page; their data comes only through
        // requestSearchData.
        if (mType != TYPE_SEARCH) {
            requestData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
                setEnableRefresh(false)
                setEnableLoadMore(false)
                setEnableAutoLoadMore(false)
            }
        }
        Log.d(TAG, "initView: ${requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator?.javaClass?.name}")
    }

    /**
     * @param refresh 是否是刷新操作
     * @param bean 请求到的音乐数据
     */
    private fun onSuccess(bean: MusicBean, refresh: Boolean) {
        // A null or empty page ends the spinner as failed and leaves both mData and mCurrentPage
        // untouched, so the next load-more asks for the same page again.
        if (bean.musicList.isNullOrEmpty()) {
            if (refresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(false)
            }
            return
        }
        // A non-empty refresh replaces the list, and with the increment below mCurrentPage ends at
        // 2; e.g. a load-more of page 3 appends its items and sets it to 4.
        if (refresh) {
            mData.clear()
            mCurrentPage = 1
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(true)
        }
        mData.addAll(bean.musicList)
        mCurrentPage++
        mAdapter.notifyDataSetChanged()
    }


    /**
     * 请求音乐列表接口
     *
     * @param refresh 是否是刷新操作
     */
    private fun requestData(refresh: Boolean = true) {
        // 刷新是请求第一页: onSuccess resets the page only once that page returns items, so a failed
        // or empty refresh keeps the list and the page that load-more goes on from.
        // onSuccess uses the refresh flag passed back with the result, while onError uses the one
        // captured here.
        getMViewModel().getMusic(refresh, mType, if (refresh) 1 else mCurrentPage, onSuccess = { bean, isRefresh ->
            onSuccess(bean, isRefresh)
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        }, onError = {
            if (refresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(false)
            }
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        })
    }

    /**
     * Recycler Adapter
     */
    inner class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        /**
         * Inflating with the parent but attachToRoot false gives the row the parent's layout
         * params and leaves attaching it to the RecyclerView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(requireActivity()).inflate(
                    com.calsalix.ldxxx.R.layout.layout_ring_item, parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        /**
         * The position given here is captured by the row's click listeners and later used to index
         * mData.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(mData[position], position)
        }
    }

    /**
     * Recycler View Holder
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(com.calsalix.ldxxx.R.id.tv_name)
        private val author = itemView.findViewById<TextView>(com.calsalix.ldxxx.R.id.tv_author)
        private val desc = itemView.findViewById<TextView>(com.calsalix.ldxxx.R.id.tv_desc)
        private val count = itemView.findViewById<TextView>(com.calsalix.ldxxx.R.id.tv_listen_count)
        private val icon = itemView.findViewById<ImageView>(com.calsalix.ldxxx.R.id.iv_icon)
        private val animView = itemView.findViewById<ImageView>(com.calsalix.ldxxx.R.id.iv_anim_play)
        private val topView = itemView.findViewById<View>(com.calsalix.ldxxx.R.id.cl_top)
        private val bottomView = itemView.findViewById<View>(com.calsalix.ldxxx.R.id.cl_bottom)
        private val ivFavor = itemView.findViewById<ImageView>(com.calsalix.ldxxx.R.id.iv_favor)
        private val tvFavor = itemView.findViewById<TextView>(com.calsalix.ldxxx.R.id.tv_favor)
        private val llSetRing = itemView.findViewById<View>(com.calsalix.ldxxx.R.id.ll_set_ring)
        private val llDownload = itemView.findViewById<View>(com.gallatix.R.id.ll_download)
        private val llCollect = itemView.findViewById<View>(com.calsalix.ldxxx.R.id.ll_collect)

        /**
         * Holders are reused, so every visual state is set in both branches: the bottom panel, the
         * favor icon and text, and the play indicator. This way a recycled row keeps nothing from
         * its previous item.
         */
        fun bind(bean: MusicItemBean, position: Int) {
            title.text = bean.muTitle
            author.text = bean.signer
            desc.text = bean.muDesc
            count.text = bean.listenCount
            Glide.with(itemView).load(bean.muImg).placeholder(com.calsalix.ldxxx.R.drawable.shape_ring_icon_default).into(icon)
            if (bean.isSelect) {
                bottomView.visibility = View.VISIBLE
            } else {
                bottomView.visibility = View.GONE
            }
            if (bean.isLike) {
                ivFavor.setImageResource(com.calsalix.ldxxx.R.mipmap.icon_favor)
                tvFavor.text = "取消收藏"
            } else {
                ivFavor.setImageResource(com.calsalix.ldxxx.R.mipmap.icon_not_favor)
                tvFavor.text = "收藏"
            }
            // The animation starts only when animView's background is an AnimationDrawable;
            // otherwise the indicator stays hidden even for a playing item.
            if (bean.isPlay) {
                if (animView.background is AnimationDrawable) {
                    animView.visibility = View.VISIBLE
                    (animView.background as AnimationDrawable).start()
                } else {
                    animView.visibility = View.GONE
                }
            } else {
                animView.visibility = View.GONE
            }
            // Listeners are set again on each bind so that they close over the current bean and
            // position.
            llCollect.setOnClickListener {
                onRingFavorClick(bean, position)
            }
            topView.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                onItemClick(position)
            }
            // Set-ring passes false and download passes true to setRingtone; both cast the host
            // activity to BaseActivity.
            llSetRing.setOnClickListener {
                getMViewModel().setRingtone(bean, requireActivity() as BaseActivity, false)
            }
            llDownload.setOnClickListener {
                getMViewModel().setRingtone(bean, requireActivity() as BaseActivity, true)
            }
        }
    }

    /**
     * Returns at once if checkLogin returns false. It then asks for the opposite of the current
     * isLike. On success the toast text is picked from the old isLike before that flag is flipped,
     * and the row is redrawn. On failure it shows msg, or a default text when msg is null.
     */
    private fun onRingFavorClick(musicItem: MusicItemBean, position: Int) {
        if(!getMViewModel().checkLogin(requireActivity())){
            return
        }
        getMViewModel().addOperation(!musicItem.isLike, musicItem.id) { success, msg ->
            if (success) {
                if (musicItem.isLike) {
                    ToastUtils.showToast(requireActivity(), "取消收藏成功")
                } else {
                    ToastUtils.showToast(requireActivity(), "收藏成功")
                }
                musicItem.isLike = !musicItem.isLike
                mAdapter.notifyItemChanged(position)
            } else {
                ToastUtils.showToast(requireActivity(), msg ?: "请求失败")
            }
        }
    }

    /**
     * RecycleView点击事件
     */
    fun onItemClick(position: Int) {
        // 取消选中状态
        var oldPosition = -1
        // Finds the row that is currently selected and clears it unless it is the clicked row, so
        // the earlier row loses its bottom panel.
        mData.forEach {
            if (it.isSelect) {
                oldPosition = mData.indexOf(it)
            }
        }
        if (oldPosition >= 0 && oldPosition != position) {
            mData[oldPosition].isSelect = false
            mAdapter.notifyItemChanged(oldPosition)
        }
        // 修改播放状态
        mData[position].isSelect = true
        // Runs the same scan for the playing item: a different playing row is only marked stopped
        // and redrawn, with no pause call for it, and the clicked item is then handled below.
        oldPosition = -1
        mData.forEach {
            if (it.isPlay) {
                oldPosition = mData.indexOf(it)
            }
        }
        if (oldPosition >= 0 && oldPosition != position) {
            mData[oldPosition].isPlay = false
            mAdapter.notifyItemChanged(oldPosition)
        }
        val item = mData[position]
        Log.d(TAG, "onItemClick11: $item")
        // Clicking the playing row toggles it: a first click on row 2 plays it, a second click
        // pauses it, and the row stays selected both times.
        if (item.isPlay) {
            // 暂停播放
            AudioPlayer.getInstance().pause()
            item.isPlay = false
        } else {
            // 开始播放
            AudioPlayer.getInstance().play(item.audioUrl)
            item.isPlay = true
        }
        Log.d(TAG, "onItemClick22: $item")
        // Redraws the clicked row so that its bottom panel and play indicator match the new flags.
        mAdapter.notifyItemChanged(position)
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ")
        onRingPause()
    }

    /**
     * If an item is marked as playing, clears its flag, pauses the player and redraws that row;
     * when nothing is playing, the player is left alone.
     */
    fun onRingPause() {
        var oldPosition = -1
        mData.forEach {
            if (it.isPlay) {
                oldPosition = mData.indexOf(it)
            }
        }
        if (oldPosition >= 0) {
            mData[oldPosition].isPlay = false
            AudioPlayer.getInstance().pause()
            mAdapter.notifyItemChanged(oldPosition)
        }
    }

    /**
     * Replaces the whole list with the search result and does no paging; on error the current list
     * stays and only a toast is shown.
     */
    fun requestSearchData(key: String) {
        getMViewModel().searchMusic(key, onSuccess = {
            mData.clear()
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }, onError = {
            Toast.makeText(requireActivity(), "未搜索到数据", Toast.LENGTH_SHORT).show()
        })
    }
}
