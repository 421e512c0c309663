/*
 * Binds rv_page2 into VideoDetailsActivity.rvPage2. unbind clears that field and the binding's
 * link to the activity, so a second call throws IllegalStateException. Unlike the other binding,
 * it registers no click handlers and has no base binding to chain to.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.calsalix.ldxxx.R;

public class VideoDetailsActivity_ViewBinding implements Unbinder {
    public VideoDetailsActivity activity;

    @UiThread
    public VideoDetailsActivity_ViewBinding(VideoDetailsActivity videoDetailsActivity, View view) {
        this.activity = videoDetailsActivity;
        videoDetailsActivity.rvPage2 = Utils.findRequiredViewAsType(view, R.id.rv_page2, "field 'rvPage2'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailsActivity videoDetailsActivity = this.activity;
        // A null activity marks a binding that was already cleared.
        if (videoDetailsActivity != null) {
            this.activity = null;
            videoDetailsActivity.rvPage2 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
