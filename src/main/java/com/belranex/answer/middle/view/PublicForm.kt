/*
 * A horizontal row built in code. init reads the formTitle attribute into titleView and recycles
 * the attribute array, then adds the title with zero width and weight 1. That makes the title take
 * all remaining space and pushes the value view to the right edge. Subclasses can reach titleView
 * directly, while the value text and click listener go through the two methods.
 */
package com.belranex.answer.middle.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calsalix.ldxxx.R

/**
 * A settings row: its title (attribute formTitle) on the left, a value on the right.
 */
open class PublicForm @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    protected val titleView = TextView(context)
    private val rightView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.PublicForm)
        titleView.text = a.getString(R.styleable.PublicForm_formTitle)
        a.recycle()
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setRightText(text: String) {
        rightView.text = text
    }

    fun setItemOnClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }
}
