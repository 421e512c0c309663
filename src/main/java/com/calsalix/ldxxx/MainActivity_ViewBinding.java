/*
 * Connects MainActivity's views and click handlers for ButterKnife. The constructor, run by
 * ButterKnife.bind, looks up each required view in source, fills the activity's view fields and
 * attaches DebouncingOnClickListeners that forward to its click methods. It keeps the clickable
 * views so unbind can detach their listeners and clear the activity's fields. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.calsalix.ldxxx;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View gameView;

  public View homeView;

  public View categoryView;

  public View ringView;

  public View mineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException when the id is missing from source, using the
    // quoted text in its message.
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // ll_game is both a field and a click target, so the one view is cast into the field and also
    // kept in gameView.
    view = Utils.findRequiredView(source, R.id.ll_game, "field 'll_game' and method 'clickGame'");
    target.ll_game = Utils.castView(view, R.id.ll_game, "field 'll_game'", ConstraintLayout.class);
    gameView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's reset has
    // run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGame(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'clickHome'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_category, "method 'clickCategory'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCategory(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring, "method 'clickRing'");
    ringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRing(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "method 'clickMine'");
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMine(p0);
      }
    });
    // List order fixes the tab index selectTab uses: home 0, category 1, live 2, ring 3, mine 4.
    target.imageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_ring, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'imageViews'", ImageView.class));
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_ring, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any repeat call reach the exception.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bottom = null;
    target.ll_game = null;
    target.imageViews = null;
    target.textViews = null;

    // Detaching the listeners stops the views from holding references to the activity.
    gameView.setOnClickListener(null);
    gameView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    ringView.setOnClickListener(null);
    ringView = null;
    mineView.setOnClickListener(null);
    mineView = null;
  }
}
