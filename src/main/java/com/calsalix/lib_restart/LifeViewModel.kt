/*
 * Stores the application context in a companion field that outlives the view model; initialize
 * must run before anything calls getAppContext, or the lateinit field throws; reset writes TMS
 * back as text, "3" becoming "4".
 */
package com.calsalix.lib_restart

import android.content.Context
import androidx.lifecycle.ViewModel
import com.calsalix.lib_restart.utils.ParseUtils

class LifeViewModel : ViewModel() {
    /** Keeps the application context for the game's assets and store, and loads the game's data. */
    fun initialize(context: Context) {
        appContext = context
        LifeManager.getInstance().loadConfig()
    }

    fun getRestartTimes(): Int = ParseUtils.parseInt(LifeManager.getInstance().dataStore.getString("TMS"))

    /** A new life starts over: counted as a restart. */
    fun reset() {
        LifeManager.getInstance().dataStore.set("TMS", getRestartTimes() + 1)
    }

    companion object {
        private lateinit var appContext: Context

        fun getAppContext(): Context = appContext
    }
}
