/*
 * Callbacks for one drag gesture: start once, a move for each swap of two rows, then end once when
 * the row is released.
 */
package com.calsalix.ldxxx.base.recyclerviewbase.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Positions are data indices.
 */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemMove(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
