package com.belranex.answer.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.belranex.answer.model.VideoItemBean
import com.calsalix.ldxxx.R

/**
 * One page of the video pagers: the call-show video in its player, with its title.
 */
class VideoItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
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
    }
}
