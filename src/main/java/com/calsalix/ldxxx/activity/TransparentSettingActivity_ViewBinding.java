/*
 * Binds the views of TransparentSettingActivity's layout into the activity's fields and sends taps
 * on tv_setting to clickSetting. The super call lets the base binding bind its own views first.
 * unbind undoes all of this once, and a second call throws IllegalStateException.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class TransparentSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    public TransparentSettingActivity activity;
    /**
     * Kept so that unbind can remove the click listener from the same view it was attached to.
     */
    public View clickSettingView;

    @UiThread
    public TransparentSettingActivity_ViewBinding(final TransparentSettingActivity activity, View view) {
        super(activity, view);
        this.activity = activity;
        activity.sb_transparent = Utils.findRequiredViewAsType(view, R.id.sb_transparent, "field 'sb_transparent'", SeekBar.class);
        activity.sb_volume = Utils.findRequiredViewAsType(view, R.id.sb_volume, "field 'sb_volume'", SeekBar.class);
        activity.rl_volume = Utils.findRequiredViewAsType(view, R.id.rl_volume, "field 'rl_volume'", RelativeLayout.class);
        view = Utils.findRequiredView(view, R.id.tv_setting, "method 'clickSetting'");
        this.clickSettingView = view;
        // ButterKnife's debouncing listener ignores taps that arrive before clicks are enabled
        // again after the previous one, so a quick double tap calls clickSetting once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.clickSetting(view);
            }
        });
    }

    @Override
    public void unbind() {
        TransparentSettingActivity transparentSettingActivity = this.activity;
        // A null activity means unbind already ran. Clearing it first makes a repeated call throw
        // instead of touching views that were already released.
        if (transparentSettingActivity != null) {
            this.activity = null;
            transparentSettingActivity.sb_transparent = null;
            transparentSettingActivity.sb_volume = null;
            transparentSettingActivity.rl_volume = null;
            this.clickSettingView.setOnClickListener(null);
            this.clickSettingView = null;
            // The base binding's fields are cleared only after this class has released its own.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
