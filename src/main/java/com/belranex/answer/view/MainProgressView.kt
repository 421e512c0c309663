package com.belranex.answer.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The quiz screen's progress bar towards the next withdrawal.
 */
class MainProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal)
