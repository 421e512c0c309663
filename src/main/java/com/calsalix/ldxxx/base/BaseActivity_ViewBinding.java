/*
 * Binds BaseActivity's title bar fields and its back and right click areas to views found under a
 * source view, and clears them again in unbind. Every lookup is required, so a layout that lacks
 * any of these ids fails while this object is constructed. The click listeners are debouncing and
 * forward to onClickBack and onClickRight.
 */
package com.calsalix.ldxxx.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;

public class BaseActivity_ViewBinding implements Unbinder {
    public BaseActivity target;

    /**
     * These views are kept so that unbind can detach their click listeners.
     */
    public View backView;
    public View rightView;

    @UiThread
    public BaseActivity_ViewBinding(final BaseActivity target, View source) {
        this.target = target;

        View view;
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.backBg = Utils.findRequiredView(source, R.id.backBg, "field 'backBg'");
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_titleRight = Utils.findRequiredViewAsType(source, R.id.tv_titleRight, "field 'tv_titleRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClickBack'");
        backView = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession, so one
        // tap gives one goBack.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClickRight'");
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickRight(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding is allowed only once. target is set to null here, so a second call throws.
        BaseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rl_title = null;
        target.backBg = null;
        target.img_back = null;
        target.tv_title = null;
        target.tv_titleRight = null;

        // The listeners are removed so that the views no longer hold references back to the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
