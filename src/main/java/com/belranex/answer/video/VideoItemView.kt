/*
 * A page view whose player is looked up after inflation. setData binds the title, author, video
 * and cover, then wires the action buttons through the hosting activity's AnswerViewModel.
 * Favourite toggles the like state through addOperation and updates the bean, label and toast only
 * on success. Set call show and download both go through setCallShow, with true for download. Set
 * ring goes through setRingtone.
 */
package com.belranex.answer.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.middle.base.BaseActivity
import com.belranex.answer.model.VideoItemBean
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.utils.ToastUtils

/**
 * One page of the video pagers: the call-show video in its player, with its title, and its
 * actions: favourite, set as call show, set its sound as ringtone, download.
 */
class VideoItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * This stays null until onFinishInflate. If setData runs before that, no video is set up.
     */
    var player: CustomVideoPlayer? = null
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        player = findViewById(R.id.video_player)
    }

    /**
     * type: VideoAdapter.TYPE_HOME, TYPE_FAVOR or TYPE_UPLOAD.
     */
    fun setData(bean: VideoItemBean, position: Int, adapter: VideoAdapter, type: Int) {
        findViewById<TextView>(R.id.tv_video_title).text = bean.title
        findViewById<TextView>(R.id.tv_video_author).text = bean.authorName
        player?.let {
            it.setUp(bean.movUrl, true, bean.title)
            it.setPlayPosition(position)
            it.loadCoverImage(bean.visitUrl, R.drawable.shape_ring_icon_default)
        }
        // When the context is not a BaseActivity, the page shows its video and texts but its
        // buttons get no listeners.
        val activity = context as? BaseActivity ?: return
        // Scoping to the activity gives every page in that activity the same AnswerViewModel.
        val viewModel = ViewModelProvider(activity).get(AnswerViewModel::class.java)
        val favor = findViewById<TextView>(R.id.tv_favor)
        favor.text = if (bean.isLike == true) "取消收藏" else "收藏"
        findViewById<View>(R.id.ll_collect).setOnClickListener {
            // When checkLogin fails, this returns without sending any request.
            if (!viewModel.checkLogin(activity)) return@setOnClickListener
            // A null isLike counts as not liked, so the first tap sends like = true.
            val like = bean.isLike != true
            viewModel.addOperation(like, bean.id) { success, msg ->
                if (success) {
                    // The bean is changed only after the server agrees, so a later rebind of the
                    // same bean shows the confirmed state.
                    bean.isLike = like
                    favor.text = if (like) "取消收藏" else "收藏"
                    ToastUtils.showToast(activity, if (like) "收藏成功" else "取消收藏成功")
                } else {
                    ToastUtils.showToast(activity, msg ?: "请求失败")
                }
            }
        }
        findViewById<View>(R.id.ll_set_call_show).setOnClickListener { viewModel.setCallShow(bean, activity, false) }
        findViewById<View>(R.id.ll_set_ring).setOnClickListener { viewModel.setRingtone(bean, activity, false) }
        findViewById<View>(R.id.ll_download).setOnClickListener { viewModel.setCallShow(bean, activity, true) }
    }
}
