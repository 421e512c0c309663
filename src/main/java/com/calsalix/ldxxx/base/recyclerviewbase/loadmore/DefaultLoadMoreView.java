/*
 * Supplies the concrete layout and view ids that LoadMoreView uses to toggle its loading, fail and
 * end indicators; a nonzero end id makes canLoadMore return isEndOfList.
 */
package com.calsalix.ldxxx.base.recyclerviewbase.loadmore;

import com.calsalix.ldxxx.R;

/**
 * description ：默认
 */
public final class DefaultLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_loading_more;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }
}
