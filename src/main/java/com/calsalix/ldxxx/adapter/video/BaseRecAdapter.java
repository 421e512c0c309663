/*
 * A generic RecyclerView adapter base that holds a list of items and leaves holder creation and
 * binding to subclasses. onCreateViewHolder records the parent's context, asks the subclass for a
 * holder through createViewHolder, and then attaches the item click and long-click listeners.
 * onBindViewHolder passes each item and its position to convert. inflateView depends on the
 * context recorded in onCreateViewHolder, so it only works while holders are being created or
 * after that.
 */
package com.calsalix.ldxxx.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecAdapter<T, VH extends BaseRecViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> items;

    public BaseRecAdapter(List<T> items) {
        this.items = items;
    }

    public Context context;

    public abstract void convert(VH helper, T item, int position);

    public abstract VH createViewHolder();

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflateView reads this context. It stays null until the first holder is created.
        context = parent.getContext();
        VH holder = createViewHolder();
        initItemListeners(holder);
        return holder;
    }

    /**
     * 对每个Item添加监听事件
     *
     * @param holder Item控件管理者
     */
    public final void initItemListeners(final VH holder) {
        if (holder == null) {
            return;
        }
        final View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }
        // Views inflated through inflateView have no parent, so no layout params come from their
        // XML root. This gives every item full width and a height that wraps its content.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listeners are read once, when the holder is created. A listener set after holders
        // exist never reaches those holders, and a null listener leaves the item with no handler.
        if (getOnItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects any moves since
                    // the item was bound.
                    getOnItemClickListener().onItemClick(BaseRecAdapter.this, v, holder.getLayoutPosition());
                }
            });
        }
        if (getOnItemLongClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return getOnItemLongClickListener().onItemLongClick(BaseRecAdapter.this, v, holder.getLayoutPosition());
                }
            });
        }
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder   View管理者
     * @param position 当前Item位置；
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // There is no null check on items here. This is only called for positions below
        // getItemCount, which reports zero for a null list.
        convert(holder, items.get(position), position);
    }

    /**
     * 获得Item条数
     *
     * @return Item条数
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecAdapter adapter, View v, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseRecAdapter adapter, View v, int position);
    }

    public View inflateView(int layoutId) {
        // A null root is passed, so the returned view is not attached. Its layout params are set
        // later in initItemListeners.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
