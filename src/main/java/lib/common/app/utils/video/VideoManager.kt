package lib.common.app.utils.video

import android.widget.ImageView
import android.widget.VideoView

/**
 * Plays the quiz screen's video in videoView, with coverView over it until it plays.
 */
class VideoManager(private val videoView: VideoView, private val coverView: ImageView) {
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
