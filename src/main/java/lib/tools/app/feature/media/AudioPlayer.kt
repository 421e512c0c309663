/*
 * One shared player that keeps at most one MediaPlayer. play releases the previous one, prepares
 * the new URL off the main thread and starts it when ready. stop releases it and forgets it, so a
 * second stop does nothing.
 */
package lib.tools.app.feature.media

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log

/**
 * Plays one audio URL at a time (ringtone previews).
 */
class AudioPlayer private constructor() {
    private var player: MediaPlayer? = null

    fun play(url: String) {
        stop()
        try {
            val p = MediaPlayer()
            p.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            p.setDataSource(url)
            p.setOnPreparedListener { it.start() }
            p.prepareAsync()
            // Kept only after prepareAsync succeeds; a failure leaves no player.
            player = p
        } catch (e: Exception) {
            Log.e("AudioPlayer::", "play: $url", e)
        }
    }

    fun pause() {
        player?.let { if (it.isPlaying) it.pause() }
    }

    fun stop() {
        player?.release()
        player = null
    }

    companion object {
        private val instance = AudioPlayer()

        @JvmStatic
        fun getInstance(): AudioPlayer = instance
    }
}
