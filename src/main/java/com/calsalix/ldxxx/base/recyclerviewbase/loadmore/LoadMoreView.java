/*
 * Holds a load-more footer's status as one of four int constants and, in bindState, turns it into
 * one call per indicator to the holder's setGone, passing that indicator's id and a flag.
 * Subclasses supply the layout and the three indicator ids. bindState reads only the stored state,
 * so a status changed later shows at the next bind.
 */
package com.calsalix.ldxxx.base.recyclerviewbase.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;

/**
 * description ：加载更多view
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public int state = STATUS_DEFAULT;

    public boolean isEndOfList = false;

    /**
     * STATUS_DEFAULT passes false for all three indicators, and each other status passes true for
     * exactly one, e.g. STATUS_FAIL passes true only for the fail view. Any other state value
     * touches no view.
     */
    public void bindState(final BaseViewHolder holder){
        switch (state) {
            case STATUS_DEFAULT:
                setLoadingVisible(holder,false);
                setLoadFailVisible(holder,false);
                setLoadEndVisible(holder,false);
                break;
            case STATUS_LOADING:
                setLoadingVisible(holder,true);
                setLoadFailVisible(holder,false);
                setLoadEndVisible(holder,false);
                break;
            case STATUS_FAIL:
                setLoadingVisible(holder,false);
                setLoadFailVisible(holder,true);
                setLoadEndVisible(holder,false);
                break;
            case STATUS_END:
                setLoadingVisible(holder,false);
                setLoadFailVisible(holder,false);
                setLoadEndVisible(holder,true);
                break;
        }
    }

    /**
     * 返回布局id
     */
     @LayoutRes
     public abstract int getLayoutId();

    /**
     * 无更多的图标
     */
    @IdRes
    public abstract int getLoadEndViewId();

    /**
     * 加载失败的布局
     */
    @IdRes
    public abstract int getLoadFailViewId();

    /**
     * 正在加载之图标
     */
    @IdRes
    public abstract int getLoadingViewId();

    public int getStatus() {
        return state;
    }

    public final boolean canLoadMore(){
        // An end id of 0 means the footer has no end indicator, and then the result is true
        // whatever isEndOfList holds.
        if(getLoadEndViewId() == 0){
            return true;
        }else {
            return isEndOfList;
        }
    }

    public void setStatus(int status) {
        this.state = status;
    }

    public final void setLoadEndVisible(BaseViewHolder holder, boolean visible){
        int resId = getLoadEndViewId();
        // The 0 check lets a subclass omit the end view; the fail and loading ids below are passed
        // without one.
        if (resId != 0)
            holder.setGone(resId,visible);
    }
    public final void setLoadFailVisible(BaseViewHolder holder, boolean visible){
        holder.setGone(getLoadFailViewId(),visible);
    }
    public final void setLoadingVisible(BaseViewHolder holder, boolean visible){
        holder.setGone(getLoadingViewId(),visible);
    }


}
