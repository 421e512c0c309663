package com.calsalix.lib_restart

import androidx.fragment.app.Fragment

/**
 * The host of the game (MainActivity) implements this and hands it to LifeManager.setCallback.
 */
interface LifeCallback {
    /** A restart fragment is shown. */
    fun onRestart(fragment: Fragment)

    /** The player asks for a restart; true when the host takes it over and posts RestartEvent itself. */
    fun onRestartRequest(): Boolean
}
