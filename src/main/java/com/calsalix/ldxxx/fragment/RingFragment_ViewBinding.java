/*
 * Binds RingFragment's tab strip, pager and search click from an inflated view, and clears them
 * again on unbind.
 */
package com.calsalix.ldxxx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calsalix.ldxxx.R;

public class RingFragment_ViewBinding implements Unbinder {
    private RingFragment target;

    private View viewSearch;

    @UiThread
    public RingFragment_ViewBinding(final RingFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'clickSearch'");
        viewSearch = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one tap opens
        // the search screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickSearch(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RingFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        // Removing the listener stops the search view from calling into a fragment whose bindings
        // are gone.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
