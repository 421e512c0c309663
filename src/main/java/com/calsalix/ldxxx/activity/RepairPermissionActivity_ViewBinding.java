/*
 * Butter Knife binding for RepairPermissionActivity. It assigns the four status text views from
 * the layout. It also attaches one debounced listener to each of the five option rows, and each
 * calls clickPermission with the tapped view. unbind nulls the text fields, detaches every
 * listener and then lets the base binding clean up. It throws on a second unbind.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class RepairPermissionActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; the null check in unbind relies on this.
   */
  public RepairPermissionActivity target;

  /**
   * The five option rows, kept so unbind can remove their listeners.
   */
  public View writeSettingsView;

  public View readStorageView;

  public View floatWindowView;

  public View batteryView;

  public View guideView;

  @UiThread
  public RepairPermissionActivity_ViewBinding(final RepairPermissionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails fast if the layout lacks the id or the view is not a TextView, so a layout
    // change surfaces at bind time.
    target.tv_readPermission = Utils.findRequiredViewAsType(source, R.id.tv_readPermission, "field 'tv_readPermission'", TextView.class);
    target.tv_floatPermission = Utils.findRequiredViewAsType(source, R.id.tv_floatPermission, "field 'tv_floatPermission'", TextView.class);
    target.tv_updateSystem = Utils.findRequiredViewAsType(source, R.id.tv_updateSystem, "field 'tv_updateSystem'", TextView.class);
    target.tv_whiteList = Utils.findRequiredViewAsType(source, R.id.tv_whiteList, "field 'tv_whiteList'", TextView.class);
    // findRequiredView makes the whole binding fail when any of the five option rows is absent.
    view = Utils.findRequiredView(source, R.id.writeSettingsOption, "method 'clickPermission'");
    writeSettingsView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled, so a double tap does not open two settings screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPermission(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.readStorageOption, "method 'clickPermission'");
    readStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPermission(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.floatWindowOption, "method 'clickPermission'");
    floatWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPermission(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.batteryOption, "method 'clickPermission'");
    batteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPermission(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guideOption, "method 'clickPermission'");
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPermission(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RepairPermissionActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_readPermission = null;
    target.tv_floatPermission = null;
    target.tv_updateSystem = null;
    target.tv_whiteList = null;

    // Detaching each listener means the views no longer hold the activity through the click
    // callbacks.
    writeSettingsView.setOnClickListener(null);
    writeSettingsView = null;
    readStorageView.setOnClickListener(null);
    readStorageView = null;
    floatWindowView.setOnClickListener(null);
    floatWindowView = null;
    batteryView.setOnClickListener(null);
    batteryView = null;
    guideView.setOnClickListener(null);
    guideView = null;

    // The base binding is unbound last, after this class has released its own fields.
    super.unbind();
  }
}
