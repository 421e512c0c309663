/*
 * View helpers for the restart screens: press dimming, fade-in, showing and inset fitting.
 */
package com.calsalix.lib_restart.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

object ViewUtils {
    /** Dims the view while it is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    fun addClickEffect(view: View) {
        // Replaces any earlier touch listener. Returning false leaves the click itself to the
        // view.
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
    }

    /** The view starts hidden and fades in. */
    fun fadeIn(view: View) {
        // Alpha drops to 0 first, so an already visible view blinks out before fading back.
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(600).start()
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /** Keeps the view clear of the system bars in a full-screen window. */
    fun fitToWindow(view: View) {
        view.fitsSystemWindows = true
        view.requestApplyInsets()
    }
}
