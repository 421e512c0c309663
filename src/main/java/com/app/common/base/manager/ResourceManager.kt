/*
 * A single shared instance with no state of its own; release stops whatever the shared AudioPlayer
 * is playing.
 */
package com.app.common.base.manager

import lib.tools.app.feature.media.AudioPlayer

/**
 * Frees the media a screen leaves behind: the audio preview.
 */
class ResourceManager private constructor() {
    fun release() {
        AudioPlayer.getInstance().stop()
    }

    companion object {
        private val instance = ResourceManager()

        @JvmStatic
        fun getInstance(): ResourceManager = instance
    }
}
