/*
 * Gives every row, the last one included, a bottom offset of public_content_margin in pixels. The
 * offset is read again on each layout pass, and the other sides stay zero.
 */
package com.belranex.answer.task

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the rows of a list: a gap under each row.
 */
class TaskItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = view.resources.getDimensionPixelSize(com.calsalix.ldxxx.R.dimen.public_content_margin)
    }
}
