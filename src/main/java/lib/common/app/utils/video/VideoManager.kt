/*
 * Wraps a VideoView and a cover image. play shows the cover, loads the video and hides the cover
 * once prepared. resume, pause and release map to the view's start, pause and stopPlayback.
 */
package lib.common.app.utils.video

import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import com.bumptech.glide.Glide

/**
 * Plays the quiz screen's video in videoView, with coverView over it until it plays.
 */
class VideoManager(private val videoView: VideoView, private val coverView: ImageView) {
    /** Shows the cover and starts url, looping; the cover goes once the video is ready. */
    fun play(url: String, cover: String?) {
        coverView.visibility = View.VISIBLE
        Glide.with(coverView).load(cover).into(coverView)
        // Set before the path, so the listener is in place when preparing ends.
        videoView.setOnPreparedListener {
            it.isLooping = true
            coverView.visibility = View.GONE
        }
        videoView.setVideoPath(url)
        videoView.start()
    }

    fun resume() {
        videoView.start()
    }

    fun pause() {
        videoView.pause()
    }

    fun release() {
        videoView.stopPlayback()
    }
}
