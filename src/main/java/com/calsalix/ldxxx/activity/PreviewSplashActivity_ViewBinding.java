/*
 * Butter Knife binding for PreviewSplashActivity. It looks up the video view and the go button
 * from the layout and assigns them to the activity's fields. unbind nulls both fields, and only
 * once.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class PreviewSplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  public PreviewSplashActivity target;

  @UiThread
  public PreviewSplashActivity_ViewBinding(PreviewSplashActivity target, View source) {
    super(target, source);

    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.img_go = Utils.findRequiredViewAsType(source, R.id.img_go, "field 'img_go'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewSplashActivity target = this.target;
    // A second unbind throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.img_go = null;

    super.unbind();
  }
}
