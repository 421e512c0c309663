/*
 * Binds tv_content of TextShowActivity after the base class binds its own views. unbind clears
 * that field and then calls the base class, and a second call throws.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class TextShowActivity_ViewBinding extends BaseActivity_ViewBinding {
    public TextShowActivity target;

    @UiThread
    public TextShowActivity_ViewBinding(TextShowActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        TextShowActivity target = this.target;
        // The target field doubles as the once-only guard for unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;

        super.unbind();
    }
}
