/*
 * A TextView forced to one line with marquee ellipsizing that repeats endlessly (-1). A marquee
 * scrolls only while the view is selected, so resume starts the scroll and pause stops it.
 */
package com.belranex.answer.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line of text that scrolls while resumed.
 */
class MainTopMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    fun resume() {
        isSelected = true
    }

    fun pause() {
        isSelected = false
    }
}
