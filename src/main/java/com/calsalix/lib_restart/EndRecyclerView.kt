/*
 * Every touch event goes to the gesture detector before the list handles it, so a tap anywhere,
 * rows included, advances the log while scrolling keeps working.
 */
package com.calsalix.lib_restart

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** The life log: a tap on it (not a scroll) calls the listener, which shows the next year. */
class EndRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var listener: (() -> Unit)? = null
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A drag or fling is not a single tap, so scrolling the log never calls the listener.
            listener?.invoke()
            return true
        }
    })

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        detector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
