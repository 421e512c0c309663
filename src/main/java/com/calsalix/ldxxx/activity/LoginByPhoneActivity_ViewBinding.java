/*
 * Connects LoginByPhoneActivity to its inflated layout. The constructor finds each view by id,
 * stores it into the activity's fields, and routes clicks on the two clear icons, the code button
 * and the login button into clickView. It keeps its own references to those four clicked views so
 * that unbind can detach their listeners. unbind clears everything the constructor set before
 * delegating to the base binding, and it may run only once per binding.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class LoginByPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  public LoginByPhoneActivity target;

  public View clearPhoneView;

  public View clearVerifyCodeView;

  public View getVerifyCodeView;

  public View loginView;

  @UiThread
  public LoginByPhoneActivity_ViewBinding(final LoginByPhoneActivity target, View source) {
    // The base binding handles its own fields first, since Java requires the super call to lead
    // the constructor.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is missing from the layout
    // or the view is not an EditText.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // A view with a click handler is looked up once as a plain View, so the same reference is cast
    // to the field type, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.img_clearPhone, "field 'img_clearPhone' and method 'clickView'");
    target.img_clearPhone = Utils.castView(view, R.id.img_clearPhone, "field 'img_clearPhone'", ImageView.class);
    clearPhoneView = view;
    // Each listener forwards the clicked view to clickView, which tells the four apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickView(clickedView);
      }
    });
    target.et_verifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifyCode, "field 'et_verifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clearVerifyCode, "field 'img_clearVerifyCode' and method 'clickView'");
    target.img_clearVerifyCode = Utils.castView(view, R.id.img_clearVerifyCode, "field 'img_clearVerifyCode'", ImageView.class);
    clearVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_getVerifyCode, "field 'tv_getVerifyCode' and method 'clickView'");
    target.tv_getVerifyCode = Utils.castView(view, R.id.tv_getVerifyCode, "field 'tv_getVerifyCode'", TextView.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'clickView'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginByPhoneActivity target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work, so the null check above catches any later call.
    this.target = null;

    target.et_phone = null;
    target.img_clearPhone = null;
    target.et_verifyCode = null;
    target.img_clearVerifyCode = null;
    target.tv_getVerifyCode = null;
    target.tv_login = null;

    // Removing the listeners means the views no longer hold anonymous listeners that capture the
    // activity.
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    clearVerifyCodeView.setOnClickListener(null);
    clearVerifyCodeView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    // The base fields are released last, after this class's own.
    super.unbind();
  }
}
