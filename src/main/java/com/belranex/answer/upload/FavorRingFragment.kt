/*
 * Lists ring items vertically with pull-to-refresh and load-more paging through
 * mViewModel.getMusicOperationList, keeping the loaded items in mData. Tapping a row toggles
 * playback of its audioUrl on the AudioPlayer singleton. Each MusicItemBean's isPlay flag records
 * which row is playing, and the adapter turns that flag into a visible play animation. onItemClick
 * clears the previously playing row before toggling the tapped one, and onPause calls onRingPause
 * so playback stops whenever the fragment pauses.
 */
package com.belranex.answer.upload

import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.belranex.answer.R
import com.belranex.answer.middle.base.BaseFragment
import com.belranex.answer.model.MusicBean
import com.belranex.answer.model.MusicItemBean
import com.bumptech.glide.Glide
import lib.common.widget.ViewHelper
import lib.tools.app.feature.media.AudioPlayer

class FavorRingFragment : BaseFragment() {
    private lateinit var mAdapter: MyAdapter
    private val mData = ArrayList<MusicItemBean>()

    /**
     * The next page to request. It is reset to 1 on refresh and incremented after every non-empty
     * page.
     */
    private var mCurrentPage = 1

    override fun getLayoutId(): Int = com.calsalix.ldxxx.R.layout.fragment_favor_ring

    override fun initView() {
        super.initView()

        mAdapter = MyAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireActivity())

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requestData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            requestData(false)
        }

        // The initial load comes last so that mAdapter already exists when onSuccess calls it.
        requestData()
    }

    private fun requestData(isRefresh: Boolean = true) {
        if (isRefresh) {
            mCurrentPage = 1
        }

        // As with the shadowed lambda parameter, success handling trusts the isRefresh value
        // passed back to the callback.
        mViewModel.getMusicOperationList(isRefresh, mCurrentPage, { bean, isRefresh ->
            onSuccess(bean, isRefresh)
        }, {
            if (isRefresh) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
            }
        })
    }

    private fun onSuccess(bean: MusicBean, isRefresh: Boolean) {
        // An empty or null page leaves mData and the page counter untouched, so the next load-more
        // retries the same page.
        if (bean.musicList.isNullOrEmpty()) {
            if (isRefresh) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
            }
            return
        }

        if (isRefresh) {
            // A refresh replaces the list, while load-more appends to it.
            mData.clear()
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        }
        mData.addAll(bean.musicList)
        mCurrentPage++
        mAdapter.notifyDataSetChanged()
        if (bean.isLastPage) {
            // Marks that there is no more data, so load-more stays off until the next refresh.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0, true, true)
        }

    }

    /**
     * Toggles the tapped row. For example, if row 2 is playing and row 5 is tapped, row 2's flag
     * is cleared and redrawn, then row 5 starts playing. Tapping row 5 again skips the clearing
     * step (its index equals position) and stops the player.
     */
    fun onItemClick(position: Int) {
        var playPosition = -1
        // Every item is scanned, so if several carry isPlay, the index of the last one found is
        // kept.
        mData.forEach {
            if (it.isPlay) {
                playPosition = mData.indexOf(it)
            }
        }
        // Only the flag and the row are reset here; the player is acted on below for the tapped
        // item.
        if (playPosition >= 0 && playPosition != position) {
            mData[playPosition].isPlay = false
            mAdapter.notifyItemChanged(playPosition)
        }

        val data = mData[position]
        Log.d(TAG, "onItemClick11: $data")
        if (data.isPlay) {
            AudioPlayer.getInstance().stop()
            data.isPlay = false
        } else {
            // The flag is set after play() is called, so the row shows as playing only once
            // playback has been requested.
            AudioPlayer.getInstance().play(data.audioUrl)

            data.isPlay = true
        }
        Log.d(TAG, "onItemClick22: $data")

        // Redrawing the tapped row makes bind show or hide its animation from the updated flag.
        mAdapter.notifyItemChanged(position)
    }

    override fun onPause() {
        super.onPause()

        Log.d(TAG, "onPause: ")
        // Leaving the screen stops any audio and clears the playing row's flag.
        onRingPause()
    }

    /**
     * Does nothing when no item is marked as playing. Otherwise it clears that flag, stops the
     * player and redraws the row.
     */
    fun onRingPause() {
        var playPosition = -1
        mData.forEach {
            if (it.isPlay) {
                playPosition = mData.indexOf(it)
            }
        }
        if (playPosition >= 0) {
            mData[playPosition].isPlay = false
            AudioPlayer.getInstance().stop()
            mAdapter.notifyItemChanged(playPosition)
        }
    }

    inner class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(requireActivity())
                .inflate(com.calsalix.ldxxx.R.layout.layout_favor_ring_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = mData.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // bind receives the current position, and the click listener below captures the same
            // value at bind time.
            holder.bind(mData[position], position)

            ViewHelper.with(holder.itemView).defaults().applyTo(holder.itemView)
            holder.itemView.setOnClickListener {
                onItemClick(position)
            }
        }


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivCover = itemView.findViewById<ImageView>(com.calsalix.ldxxx.R.id.iv_cover)
        private val tvName = itemView.findViewById<TextView>(com.calsalix.ldxxx.R.id.tv_name)
        private val tvAuthor = itemView.findViewById<TextView>(com.calsalix.ldxxx.R.id.tv_author)
        private val tvTime = itemView.findViewById<TextView>(com.calsalix.ldxxx.R.id.tv_time)
        private val animView = itemView.findViewById<ImageView>(com.calsalix.ldxxx.R.id.iv_anim_play)

        fun bind(bean: MusicItemBean, position: Int) {
            tvName.text = bean.muTitle
            tvAuthor.text = bean.signer
            // tvTime is filled with listenCount.
            tvTime.text = bean.listenCount

            Glide.with(itemView).load(bean.muImg)
                .placeholder(com.calsalix.ldxxx.R.drawable.shape_ring_icon_default)
                .into(ivCover)

            // The animation runs only when the row is playing and its background is an
            // AnimationDrawable. If the background is anything else, the view stays hidden even
            // while the row is playing.
            if (bean.isPlay && animView.background is AnimationDrawable) {
                animView.visibility = View.VISIBLE
                val background = animView.background as AnimationDrawable
                background.start()
            } else {
                animView.visibility = View.GONE
            }
        }
    }


    companion object {
        private const val TAG = "FavorRingFragment::"
    }
}
