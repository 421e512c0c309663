/*
 * Binds CategoryFragment's two required views by id and clears them on unbind; ButterKnife.bind
 * creates this object and returns it as the fragment's Unbinder.
 */
package com.calsalix.ldxxx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calsalix.ldxxx.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  public CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has the
    // wrong type.
    target.tabLayoutOfDynamic = Utils.findRequiredViewAsType(source, R.id.TabLayout_Of_Dynamic, "field 'tabLayoutOfDynamic'", TabLayout.class);
    target.viewPagerOfDynamic = Utils.findRequiredViewAsType(source, R.id.ViewPager_Of_Dynamic, "field 'viewPagerOfDynamic'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayoutOfDynamic = null;
    target.viewPagerOfDynamic = null;
  }
}
