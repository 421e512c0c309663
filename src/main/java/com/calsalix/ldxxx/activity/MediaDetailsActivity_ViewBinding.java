/*
 * Extends the base binding to also look up frameLayout for MediaDetailsActivity. On unbind it
 * clears that field before letting the base class clear its own bindings.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class MediaDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
    public MediaDetailsActivity target;

    @UiThread
    public MediaDetailsActivity_ViewBinding(MediaDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    }

    /**
     * target is nulled before super.unbind runs, so a repeated call throws here without reaching
     * the base class.
     */
    @Override
    public void unbind() {
        MediaDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.frameLayout = null;

        super.unbind();
    }
}
