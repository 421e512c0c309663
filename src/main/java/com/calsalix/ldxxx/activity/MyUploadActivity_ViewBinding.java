/*
 * Finds the tabLayout and viewPager views for MyUploadActivity after the base binding has run, and
 * assigns them straight to its fields. unbind undoes this: it drops the target reference, nulls
 * both fields, and then calls the base unbind. A repeated unbind therefore throws
 * IllegalStateException before touching the base class.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class MyUploadActivity_ViewBinding
extends BaseActivity_ViewBinding {
    public MyUploadActivity target;

    @UiThread
    public MyUploadActivity_ViewBinding(MyUploadActivity target, View source) {
        // super runs first, so the base class's bindings are in place before these fields are set.
        super(target, source);
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyUploadActivity myUploadActivity = this.target;
        if (myUploadActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        myUploadActivity.tabLayout = null;
        myUploadActivity.viewPager = null;
        super.unbind();
    }
}
