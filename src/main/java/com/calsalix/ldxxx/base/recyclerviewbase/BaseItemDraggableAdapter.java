/*
 * Extends the quick adapter with drag-to-reorder and swipe-to-remove over the data list. When an
 * ItemTouchHelper is set and dragging is enabled, binding attaches a drag trigger to plain items,
 * using either a handle view or the whole item. The drag and swipe callback methods convert
 * adapter positions to data indices by subtracting the header count. They notify listeners only
 * when the matching feature is enabled, but they reorder or remove data whatever the listener
 * state.
 */
package com.calsalix.ldxxx.base.recyclerviewbase;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.recyclerviewbase.listener.OnItemDragListener;
import com.calsalix.ldxxx.base.recyclerviewbase.listener.OnItemSwipeListener;

import java.util.Collections;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends
    BaseQuickAdapter<T, K> {
  public ItemTouchHelper itemTouchHelper;

  public int dragHandleId;
  public boolean dragOnLongPress;

  protected BaseItemDraggableAdapter() {
    super(0, null);
  }

  @Override
  public void onBindViewHolder(K holder, int position) {
    super.onBindViewHolder(holder, position);
    // Header, footer, empty and loading rows are not in the data list, so they are excluded from
    // dragging.
    int viewType = holder.getItemViewType();
    // only plain items can be dragged, not the adapter's special view types
    if (itemTouchHelper != null
        && dragEnabled
        && viewType != LOADING_VIEW
        && viewType != HEADER_VIEW
        && viewType != EMPTY_VIEW
        && viewType != FOOTER_VIEW) {
      // A nonzero handle id means only that child starts a drag, by long press or by touch
      // depending on dragOnLongPress. Zero means a long press anywhere on the item starts it.
      if (dragHandleId != 0) {
        // tag the drag handle with its holder for the drag listeners
        View dragHandle = holder.getView(dragHandleId);
        if (dragHandle != null) {
          // The holder is stored in a tag so the shared listener can find which row was pressed.
          dragHandle.setTag(R.id.BaseQuickAdapter_viewholder_support, holder);
          if (dragOnLongPress) {
            dragHandle.setOnLongClickListener(dragLongClickListener);
          } else {
            dragHandle.setOnTouchListener(dragTouchListener);
          }
        }
      } else {
        // set tag for LongPressDragListener
        holder.itemView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder);
        holder.itemView.setOnLongClickListener(dragLongClickListener);
      }
    }
  }

  public int getItemPosition(RecyclerView.ViewHolder item) {
    // This maps an adapter position to a data index. For example, adapter position 3 with one
    // header gives data index 2.
    return item.getAdapterPosition() - getHeaderLayoutCount();
  }

  // ===========================================================================================
  // Drag & Drop
  // ===========================================================================================

  public boolean dragEnabled;
  public OnItemDragListener dragListener;

  public View.OnLongClickListener dragLongClickListener;

  public View.OnTouchListener dragTouchListener;

  public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
    if (dragListener != null && dragEnabled) {
      dragListener.onItemDragStart(viewHolder, getItemPosition(viewHolder));
    }
  }

  public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    int from = getItemPosition(source);
    int to = getItemPosition(target);
    // Adjacent swaps shift the item one step at a time. Moving from 1 to 4 swaps (1,2), then
    // (2,3), then (3,4), so the item lands at 4 and items 2 to 4 move up by one, the same as
    // removing and reinserting it.
    if (from < to) {
      for (int i = from; i < to; i++) {
        Collections.swap(data, i, i + 1);
      }
    } else {
      for (int i = from; i > to; i--) {
        Collections.swap(data, i, i - 1);
      }
    }
    // The notification uses raw adapter positions, because RecyclerView counts header rows.
    notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

    if (dragListener != null && dragEnabled) {
      dragListener.onItemMove(source, from, target, to);
    }
  }

  public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
    if (dragListener != null && dragEnabled) {
      dragListener.onItemDragEnd(viewHolder, getItemPosition(viewHolder));
    }
  }

  // ===========================================================================================
  // Swipe
  // ===========================================================================================
  public boolean swipeEnabled;

  public OnItemSwipeListener swipeListener;

  public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
    if (swipeListener != null && swipeEnabled) {
      swipeListener.onItemSwipeStart(viewHolder, getItemPosition(viewHolder));
    }
  }

  public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
    if (swipeListener != null && swipeEnabled) {
      swipeListener.onItemSwipeClear(viewHolder, getItemPosition(viewHolder));
    }
  }

  public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
    if (swipeListener != null && swipeEnabled) {
      swipeListener.onItemSwiped(viewHolder, getItemPosition(viewHolder));
    }
    // The listener is called while the item is still in data. Removal happens even when swiping is
    // disabled or no listener is set.
    int pos = getItemPosition(viewHolder);
    data.remove(pos);
    // RecyclerView is notified with the adapter position, not the data index.
    notifyItemRemoved(viewHolder.getAdapterPosition());
  }

  public void onChildDraw(Canvas c, RecyclerView.ViewHolder viewHolder, float dX, float dY,
      boolean current) {
    if (swipeListener != null && swipeEnabled) {
      swipeListener.onChildDraw(c, viewHolder, dX, dY, current);
    }
  }

  public boolean isItemSwipeEnabled() {
    return swipeEnabled;
  }
}
