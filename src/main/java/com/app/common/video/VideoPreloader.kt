/*
 * A URL goes to the video cache's preload only when it is newly added to the pending set, with
 * PRELOAD_PERCENT (10) as the second argument. onPlay removes the URL and clear empties the set,
 * so after either one the same URL would be preloaded again. All three methods lock on the
 * instance, so concurrent callers never touch the HashSet at the same time.
 */
package com.app.common.video

import com.calsalix.ldxxx.MyApplication

/**
 * Caches the start of the next videos ahead of time (through the app's video cache), each URL once
 * until it plays or the list is cleared.
 */
class VideoPreloader private constructor() {
    private val pending = HashSet<String>()

    @Synchronized
    fun preload(url: String) {
        if (pending.add(url)) {
            MyApplication.getVideoCache(MyApplication.getInstance()).preload(url, PRELOAD_PERCENT)
        }
    }

    @Synchronized
    fun onPlay(url: String) {
        pending.remove(url)
    }

    @Synchronized
    fun clear() {
        pending.clear()
    }

    companion object {
        private const val PRELOAD_PERCENT = 10
        private val instance = VideoPreloader()

        @JvmStatic
        fun getInstance(): VideoPreloader = instance
    }
}
