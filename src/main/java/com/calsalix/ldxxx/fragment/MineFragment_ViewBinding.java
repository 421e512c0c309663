/*
 * Binds MineFragment's profile and menu views and routes their clicks. The constructor looks up
 * each required view in the source tree, stores the typed ones in the fragment's fields, and
 * attaches a debouncing listener that forwards every click to the fragment's clickMenu, so that
 * one method must tell the menus apart by the clicked view. The clickable views are also kept in
 * this binding's fields, because unbind needs them to detach those listeners after the fragment's
 * fields are cleared. unbind may run only once per binding.
 */
package com.calsalix.ldxxx.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the binding as
     * already released, which is what makes a second unbind throw.
     */
    public MineFragment target;

    /**
     * Every clickable view is held here. Only five of them also have a fragment field; the seven
     * menu fields below are the only references this class keeps to those rows, so unbind can
     * reach them only through these fields.
     */
    public View becomeVipView;
    public View collectRingView;
    public View headView;
    public View nickNameView;
    public View idView;
    public View menuView2131297485;
    public View menuView2131297508;
    public View menuView2131298205;
    public View menuView2131298217;
    public View menuView2131298209;
    public View menuView2131298185;
    public View menuView2131298201;

    /**
     * Runs on the main thread, after the fragment's layout has been inflated into source; any
     * missing view id makes the Butter Knife lookups throw, with the quoted description naming the
     * field or method that needed it.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // Views bound to both a field and the click method are found once as a plain View and then
        // cast to their declared type, so the same object serves the field and the listener.
        view = Utils.findRequiredView(source, R.id.rl_becomeVip, "field 'rl_becomeVip' and method 'clickMenu'");
        target.rl_becomeVip = Utils.castView(view, R.id.rl_becomeVip, "field 'rl_becomeVip'", RelativeLayout.class);
        becomeVipView = view;
        // The debouncing listener drops further clicks until the main thread has re-enabled it
        // after the first, so a quick double tap on a row calls clickMenu once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        // Display-only views are bound with a single typed lookup and get no listener.
        target.tv_versionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tv_versionName'", TextView.class);
        target.img_switch = Utils.findRequiredViewAsType(source, R.id.img_switch, "field 'img_switch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_collectRing, "field 'll_collectRing' and method 'clickMenu'");
        target.ll_collectRing = Utils.castView(view, R.id.ll_collectRing, "field 'll_collectRing'", LinearLayout.class);
        collectRingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'clickMenu'");
        target.img_head = Utils.castView(view, R.id.img_head, "field 'img_head'", ImageView.class);
        headView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nickName, "field 'tv_nickName' and method 'clickMenu'");
        target.tv_nickName = Utils.castView(view, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
        nickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        target.rl_wholeVip = Utils.findRequiredViewAsType(source, R.id.rl_wholeVip, "field 'rl_wholeVip'", RelativeLayout.class);
        target.img_maker = Utils.findRequiredViewAsType(source, R.id.img_maker, "field 'img_maker'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_id, "field 'tv_id' and method 'clickMenu'");
        target.tv_id = Utils.castView(view, R.id.tv_id, "field 'tv_id'", TextView.class);
        idView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        // From here on the views carry only the click method, so they are looked up without a cast
        // and kept solely in this binding's fields.
        view = Utils.findRequiredView(source, R.id.ll_collectVideo, "method 'clickMenu'");
        menuView2131297485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_collectImage, "method 'clickMenu'");
        menuView2131297508 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_protocol, "method 'clickMenu'");
        menuView2131298205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_serve, "method 'clickMenu'");
        menuView2131298217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_switch, "method 'clickMenu'");
        menuView2131298209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_contact, "method 'clickMenu'");
        menuView2131298185 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_opinion, "method 'clickMenu'");
        menuView2131298201 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu(v);
            }
        });
    }

    /**
     * Reads and nulls target before touching anything else, so a second call fails fast on the
     * null check instead of clearing an already cleared fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment fields are nulled so the fragment stops pointing at views of a layout that is
        // being torn down.
        target.rl_becomeVip = null;
        target.tv_versionName = null;
        target.img_switch = null;
        target.ll_collectRing = null;
        target.img_head = null;
        target.tv_nickName = null;
        target.rl_wholeVip = null;
        target.img_maker = null;
        target.tv_id = null;

        // Each listener is removed before its view reference is dropped; the anonymous listeners
        // capture the fragment, so leaving them attached would keep the fragment reachable from
        // those views.
        becomeVipView.setOnClickListener(null);
        becomeVipView = null;
        collectRingView.setOnClickListener(null);
        collectRingView = null;
        headView.setOnClickListener(null);
        headView = null;
        nickNameView.setOnClickListener(null);
        nickNameView = null;
        idView.setOnClickListener(null);
        idView = null;
        menuView2131297485.setOnClickListener(null);
        menuView2131297485 = null;
        menuView2131297508.setOnClickListener(null);
        menuView2131297508 = null;
        menuView2131298205.setOnClickListener(null);
        menuView2131298205 = null;
        menuView2131298217.setOnClickListener(null);
        menuView2131298217 = null;
        menuView2131298209.setOnClickListener(null);
        menuView2131298209 = null;
        menuView2131298185.setOnClickListener(null);
        menuView2131298185 = null;
        menuView2131298201.setOnClickListener(null);
        menuView2131298201 = null;
    }
}
