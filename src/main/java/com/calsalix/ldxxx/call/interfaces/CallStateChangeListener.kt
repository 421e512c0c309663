/*
 * Callback contract reporting a telecom Call, possibly null, together with its new integer state.
 */
package com.calsalix.ldxxx.call.interfaces

import android.telecom.Call

interface CallStateChangeListener {
    fun onCallStateChanged(call: Call?, state: Int)
}
