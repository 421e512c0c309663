/*
 * Counts activities that are started but not yet stopped, so isInForeground is true while any
 * screen is visible. The count lives in the companion and changes only after this object is
 * registered as the application's lifecycle callbacks.
 */
package com.calsalix.ldxxx.call.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // The count goes up at start rather than resume, so a paused activity that is still partly
        // visible keeps counting.
        activeCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Opening B over A moves the count from 1 to 2, then back to 1 once A stops.
        activeCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }


    companion object {
        /**
         * 可见 Activity 数。
         */
        private var activeCount: Int = 0

        private val activityStack = LinkedList<Activity>()

        /**
         * true 表示至少有一个 Activity 处于可见(started) 状态。
         */
        val isInForeground: Boolean
            get() = activeCount > 0

        fun getActiveCount(): Int = activeCount
    }
}
