/*
 * Treats the data list and an optional loading footer as one run of positions: 0 to size-1 are
 * rows, and position size is the footer when getLoadMoreViewCount is 1. The footer exists only
 * with a listener set, loading enabled and at least one row. Binding the footer in its default
 * state switches it to loading and asks the listener for more on a later loop. The caller answers
 * with addData and loadMoreComplete, which puts it back to default so the next bind asks again.
 */
package com.calsalix.ldxxx.base.recyclerviewbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.ldxxx.base.recyclerviewbase.loadmore.DefaultLoadMoreView;
import com.calsalix.ldxxx.base.recyclerviewbase.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list: one layout per row filled in convert, item and child clicks,
 * and a "load more" footer that asks for the next page when it comes into view.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 273;
    public static final int LOADING_VIEW = 546;
    public static final int FOOTER_VIEW = 819;
    public static final int EMPTY_VIEW = 1365;

    protected Context mContext;
    protected int mLayoutResId;
    /**
     * Never null: both the constructor and setNewData substitute an empty list.
     */
    protected List<T> data;

    public OnItemClickListener onItemClickListener;
    public OnItemChildClickListener onItemChildClickListener;
    public OnLoadMoreListener onLoadMoreListener;
    public RecyclerView recyclerView;
    public LoadMoreView loadMoreView = new DefaultLoadMoreView();
    public boolean loadMoreEnabled;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        // New data resets the footer so it can ask again.
        loadMoreView.setStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int footerBefore = getLoadMoreViewCount();
        // For example, with 0 rows and loading on, adding 10 notifies from 0 for 10 + 1 - 0 = 11
        // items, the new footer included. With 20 rows already, adding 10 notifies from 20 for 10.
        data.addAll(newData);
        // The footer comes in with the first rows.
        notifyItemRangeInserted(data.size() - newData.size(), newData.size() + getLoadMoreViewCount() - footerBefore);
    }

    /**
     * This adapter has no header rows.
     */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        // The RecyclerView is kept so the load request can be posted outside the layout pass.
        // Loading is switched on straight away.
        this.onLoadMoreListener = listener;
        this.recyclerView = recyclerView;
        setEnableLoadMore(true);
    }

    /**
     * Shows or removes the footer; with it on, the footer asks for the next page when bound.
     */
    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        loadMoreEnabled = enable;
        int after = getLoadMoreViewCount();
        // The footer sits at position data.size(), right after the last row. Notifies only when
        // its presence really changed, so with an empty list nothing happens.
        if (before == 1 && after == 0) {
            notifyItemRemoved(data.size());
        } else if (before == 0 && after == 1) {
            loadMoreView.setStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(data.size());
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * The page asked for has arrived: the footer may ask again.
     */
    public void loadMoreComplete() {
        // Without a footer there is nothing to refresh.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreView.setStatus(LoadMoreView.STATUS_DEFAULT);
        // notifyItemChanged rebinds the footer. If it is still on screen in its default state,
        // that bind asks for the next page at once.
        notifyItemChanged(data.size());
    }

    public int getLoadMoreViewCount() {
        // Example: a listener set and loading enabled but zero rows gives 0, so an empty list
        // never shows or triggers the footer.
        return onLoadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the data is the footer. Rows use getDefItemViewType, which subclasses
        // may override.
        return position < data.size() ? getDefItemViewType(position) : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent on every create.
        mContext = parent.getContext();
        if (viewType == LOADING_VIEW) {
            return createBaseViewHolder(parent, loadMoreView.getLayoutId());
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        // Only data rows get the item click listener, never the footer. getLayoutPosition minus
        // the header count, which is always 0 here, gives the data index at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // Every holder is a plain BaseViewHolder cast to K, so the adapter works only with K being
        // BaseViewHolder itself.
        K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        // This back reference lets child taps reach this adapter's listener.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != LOADING_VIEW) {
            // With no headers, the adapter position is the list index.
            convert(holder, data.get(position - getHeaderLayoutCount()));
            return;
        }
        // Only the default state makes a request. While loading, rebinding the footer just redraws
        // it, so one page is asked for at a time.
        if (loadMoreView.getStatus() == LoadMoreView.STATUS_DEFAULT) {
            loadMoreView.setStatus(LoadMoreView.STATUS_LOADING);
            // Asked after this layout pass, which must not change the list.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
        // Draws the footer for the status, which is already updated above.
        loadMoreView.bindState(holder);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
