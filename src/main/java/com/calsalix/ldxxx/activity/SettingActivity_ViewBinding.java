/*
 * Binds six SettingActivity fields on top of BaseActivity_ViewBinding, whose constructor runs
 * first. It routes clicks from seven views to clickMenu: tv_contact, tv_loginOut, rl_about,
 * rl_protocol, rl_serve, rl_push and rl_cancelAccount. unbind clears the fields, detaches the
 * listeners and calls super.unbind last, and it may be called only once.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    public SettingActivity target;

    /**
     * These hold the clickable views so unbind can detach them. userServiceView holds rl_protocol,
     * secretTextView holds rl_serve and switchView holds rl_push; the other names match their ids.
     */
    public View contactView;
    public View cancelAccountView;
    public View aboutView;
    public View userServiceView;
    public View loginOutView;
    public View secretTextView;
    public View switchView;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        // The base class binds its own views first, before this class touches any of the
        // activity's fields.
        super(target, source);

        this.target = target;

        View view;
        target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
        target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
        target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
        // tv_contact is both a bound field and a click target. It is looked up once and then cast,
        // so the field and the listener share the same view.
        view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tv_contact' and method 'clickMenu'");
        target.tv_contact = Utils.castView(view, R.id.tv_contact, "field 'tv_contact'", TextView.class);
        this.contactView = view;
        // Every listener calls the same clickMenu, which branches on the view id. The activity's
        // own 1500 ms throttle applies on top of the debouncing that this listener does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        // img_switch is only a field. Taps reach clickMenu through the rl_push row.
        target.img_switch = Utils.findRequiredViewAsType(source, R.id.img_switch, "field 'img_switch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_loginOut, "field 'tv_loginOut' and method 'clickMenu'");
        target.tv_loginOut = Utils.castView(view, R.id.tv_loginOut, "field 'tv_loginOut'", TextView.class);
        this.loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'clickMenu'");
        this.aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_protocol, "method 'clickMenu'");
        this.userServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_serve, "method 'clickMenu'");
        this.secretTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_push, "method 'clickMenu'");
        this.switchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cancelAccount, "method 'clickMenu'");
        this.cancelAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears this class's state before super.unbind, and throws if the bindings were already
        // cleared.
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_head = null;
        target.tv_nickName = null;
        target.tv_id = null;
        target.tv_contact = null;
        target.img_switch = null;
        target.tv_loginOut = null;

        // Each listener is detached before its reference is dropped, so a clickable view no longer
        // calls back into a released activity.
        contactView.setOnClickListener(null);
        contactView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        userServiceView.setOnClickListener(null);
        userServiceView = null;
        secretTextView.setOnClickListener(null);
        secretTextView = null;
        switchView.setOnClickListener(null);
        switchView = null;
        cancelAccountView.setOnClickListener(null);
        cancelAccountView = null;

        super.unbind();
    }
}
