/*
 * Contract for the answer and hang-up actions, implemented by CallActionLauncher.
 */
package com.calsalix.ldxxx.call.interfaces

interface CallActionListener {
    /**
     * 接电话，Pick up
     */
    fun onAnswer()

    /**
     * 挂电话
     */
    fun onDisconnect()
}
