/*
 * Binds views for WallpaperDetailsActivity in the ButterKnife style. The constructor looks up the
 * required views, stores them in the activity's fields, and wires two buttons to clickView through
 * debouncing listeners. unbind undoes this: it nulls the fields, detaches the listeners, then lets
 * the base binding clear its own. A missing view with any of these ids fails at bind time with a
 * message naming the field or method.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

/**
 * Binds the pager, its refresh layout and the two button layers on top of the base bindings, and
 * sends the clicks on R.id.tv_setDesktop / R.id.tv_setLock to clickView.
 */
public class WallpaperDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
    public WallpaperDetailsActivity activity;
    public View setDesktopView;
    public View setLockView;

    @UiThread
    public WallpaperDetailsActivity_ViewBinding(final WallpaperDetailsActivity activity, View source) {
        // The base bindings are set up first, before any of this class's fields.
        super(activity, source);
        this.activity = activity;
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        activity.rl_setLock = Utils.findRequiredViewAsType(source, R.id.rl_setLock, "field 'rl_setLock'", RelativeLayout.class);
        activity.rl_setDesktop = Utils.findRequiredViewAsType(source, R.id.rl_setDesktop, "field 'rl_setDesktop'", RelativeLayout.class);
        activity.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'viewPager2'", ViewPager2.class);
        setDesktopView = Utils.findRequiredView(source, R.id.tv_setDesktop, "method 'clickView'");
        // The debouncing listener ignores a repeat tap that arrives before the previous one has
        // been let through.
        setDesktopView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickView(v);
            }
        });
        setLockView = Utils.findRequiredView(source, R.id.tv_setLock, "method 'clickView'");
        setLockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        WallpaperDetailsActivity activity = this.activity;
        // activity doubles as the bound flag. null means unbind already ran, and a second call
        // throws.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.swipeRefreshLayout = null;
        activity.rl_setLock = null;
        activity.rl_setDesktop = null;
        activity.viewPager2 = null;
        // Listeners are removed before the views are dropped, so the views no longer reach the
        // activity through them.
        setDesktopView.setOnClickListener(null);
        setDesktopView = null;
        setLockView.setOnClickListener(null);
        setLockView = null;
        // The base bindings are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
