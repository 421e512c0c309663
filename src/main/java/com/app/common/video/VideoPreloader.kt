package com.app.common.video

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Fetches the start of the next videos ahead of time, so they open without waiting; clear() drops
 * what is still loading, onPlay(url) stops loading the one now playing.
 */
class VideoPreloader private constructor() {
    private val client = OkHttpClient()
    private val loading = HashMap<String, Call>()

    @Synchronized
    fun preload(url: String) {
        if (loading.containsKey(url)) return
        val call = client.newCall(Request.Builder().url(url).header("Range", "bytes=0-$PRELOAD_BYTES").build())
        loading[url] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d(TAG, "preload failed: $url")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { it.body()?.bytes() }
            }
        })
    }

    @Synchronized
    fun onPlay(url: String) {
        loading.remove(url)?.cancel()
    }

    @Synchronized
    fun clear() {
        loading.values.forEach { it.cancel() }
        loading.clear()
    }

    companion object {
        private const val TAG = "VideoPreloader::"
        private const val PRELOAD_BYTES = 512 * 1024
        private val instance = VideoPreloader()

        @JvmStatic
        fun getInstance(): VideoPreloader = instance
    }
}
