/*
 * Callbacks around one swipe gesture: start, drawing for each frame, swiped when the row is
 * dismissed, and clear when the gesture finishes whatever its outcome.
 */
package com.calsalix.ldxxx.base.recyclerviewbase.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Positions are data indices.
 */
public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeClear(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onChildDraw(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
