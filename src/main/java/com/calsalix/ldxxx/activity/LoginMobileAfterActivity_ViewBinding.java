/*
 * Binds LoginMobileAfterActivity's views from a root view. The phone field and tip text are looked
 * up as required views of the stated types. The close and commit views get debouncing click
 * listeners that call clickClose and clickCommit on the target. unbind clears target first, so a
 * second call throws IllegalStateException.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;

public class LoginMobileAfterActivity_ViewBinding implements Unbinder {
    public LoginMobileAfterActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    public View closeView;
    public View commitView;

    @UiThread
    public LoginMobileAfterActivity_ViewBinding(final LoginMobileAfterActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type makes the lookup fail; the quoted string names
        // the field in that error.
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_close, "method 'clickClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'clickCommit'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCommit(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginMobileAfterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_phone = null;
        target.tv_tip = null;

        closeView.setOnClickListener(null);
        closeView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
