/*
 * Binds et_content of SuggestionActivity after the base class binds its own views. unbind clears
 * that field and then hands over to the base class, and it may be called only once.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class SuggestionActivity_ViewBinding extends BaseActivity_ViewBinding {
    public SuggestionActivity target;

    @UiThread
    public SuggestionActivity_ViewBinding(SuggestionActivity target, View source) {
        super(target, source);

        this.target = target;

        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
    }

    @Override
    public void unbind() {
        SuggestionActivity target = this.target;
        // Throws on a second unbind, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_content = null;

        super.unbind();
    }
}
