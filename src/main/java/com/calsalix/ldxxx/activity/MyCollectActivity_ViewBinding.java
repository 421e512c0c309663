/*
 * Adds lookups for tabLayout and viewPager in MyCollectActivity on top of the base binding. Both
 * are required, so a layout lacking either id fails at bind time. unbind nulls the target, clears
 * both fields, and then runs the base unbind; a second call throws IllegalStateException.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class MyCollectActivity_ViewBinding
extends BaseActivity_ViewBinding {
    public MyCollectActivity target;

    @UiThread
    public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
        super(target, source);
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Copied to a local first, because the field is nulled before the view fields are cleared.
        MyCollectActivity myCollectActivity = this.target;
        if (myCollectActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        myCollectActivity.tabLayout = null;
        myCollectActivity.viewPager = null;
        super.unbind();
    }
}
