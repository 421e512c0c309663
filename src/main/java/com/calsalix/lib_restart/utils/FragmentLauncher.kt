/*
 * Opens a DialogFragment by class name over a FragmentActivity, tagged with that name.
 */
package com.calsalix.lib_restart.utils

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows a restart fragment, by class name, as a window over the given activity (the game's host),
 * on top of the ones already open.
 */
class FragmentLauncher {
    companion object {
        fun start(activity: Activity, fragmentName: String) {
            val manager = (activity as FragmentActivity).supportFragmentManager
            // The default factory needs a public no-argument constructor. A host that is not a
            // FragmentActivity, or a class that is not a DialogFragment, fails the casts.
            val fragment = manager.fragmentFactory.instantiate(activity.classLoader, fragmentName)
            (fragment as DialogFragment).show(manager, fragmentName)
        }
    }
}
