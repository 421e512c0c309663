package com.belranex.answer.middle.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The empty/error state a screen's layout may hold in its stateStubView.
 */
class PublicStateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
