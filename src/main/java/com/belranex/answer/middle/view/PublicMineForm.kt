/*
 * Reuses PublicForm's row and only fills the right-hand value with ">", so every instance shows
 * that arrow until setRightText replaces it.
 */
package com.belranex.answer.middle.view

import android.content.Context
import android.util.AttributeSet

/**
 * A row of the Mine tab: its title (attribute formTitle) and an arrow.
 */
class PublicMineForm @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PublicForm(context, attrs) {
    init {
        setRightText(">")
    }
}
