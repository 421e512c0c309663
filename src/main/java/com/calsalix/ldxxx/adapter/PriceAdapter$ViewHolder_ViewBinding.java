/*
 * Binds and clears the four views of a price row holder. The constructor looks up each required
 * view in the source by id and type and stores it on the target. unbind sets those fields back to
 * null.
 */
package com.calsalix.ldxxx.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;

public class PriceAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PriceAdapter.ViewHolder target;

  @UiThread
  public PriceAdapter$ViewHolder_ViewBinding(PriceAdapter.ViewHolder target, View source) {
    this.target = target;

    // A required view that is missing or of another type fails here, with a message that names the
    // quoted field.
    target.tv_priceName = Utils.findRequiredViewAsType(source, R.id.tv_priceName, "field 'tv_priceName'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.tv_original = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tv_original'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceAdapter.ViewHolder target = this.target;
    // A second unbind fails at this point, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_priceName = null;
    target.tv_price = null;
    target.rl_content = null;
    target.tv_original = null;
  }
}
