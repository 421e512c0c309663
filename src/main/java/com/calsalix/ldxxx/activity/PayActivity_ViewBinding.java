/*
 * Butter Knife binding for PayActivity. It fills the grid and the two payment icons from the
 * layout, and it routes clicks on the Alipay row, the WeChat row and the pay button to clickPay.
 * unbind reverses this.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class PayActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while the binding is live; unbind clears it, and a second unbind fails on that.
   */
  public PayActivity target;

  /**
   * The click views are kept only so unbind can detach their listeners.
   */
  public View aliOptionView;

  public View wxOptionView;

  public View payButtonView;

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails fast when the layout lacks this id or the view has another
    // type.
    target.gv_product = Utils.findRequiredViewAsType(source, R.id.gv_product, "field 'gv_product'", GridView.class);
    target.img_chooseAli = Utils.findRequiredViewAsType(source, R.id.img_chooseAli, "field 'img_chooseAli'", ImageView.class);
    target.img_chooseWx = Utils.findRequiredViewAsType(source, R.id.img_chooseWx, "field 'img_chooseWx'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.aliOption, "method 'clickPay'");
    aliOptionView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled, which guards against double-starting a payment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxOption, "method 'clickPay'");
    wxOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payButton, "method 'clickPay'");
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPay(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind throws rather than silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_product = null;
    target.img_chooseAli = null;
    target.img_chooseWx = null;

    // Listeners are detached so the views no longer call into the activity.
    aliOptionView.setOnClickListener(null);
    aliOptionView = null;
    wxOptionView.setOnClickListener(null);
    wxOptionView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;

    super.unbind();
  }
}
