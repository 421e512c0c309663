/*
 * Builds the account page: it shows the user's avatar and the app version, and wires each row to a
 * destination screen. initView requests the avatar once from the view model's current user and
 * hooks up every click listener. initData observes that same user, so later changes redraw the
 * avatar, and guests get the launcher icon. The favorites and uploads cards both open
 * MyFavorFragment, differing only in the upload flag, and only after the view model's login check
 * passes. The settings row passes the current user's id, nickname and icon path, with empty
 * strings for any that are missing.
 */
package com.belranex.answer.upload;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belranex.answer.R;
import com.belranex.answer.main.PermissionFragment;
import com.belranex.answer.middle.base.BaseFragment;
import com.belranex.answer.middle.base.BaseWebViewFragment;
import com.belranex.answer.middle.view.PublicMineForm;
import com.belranex.answer.mine.SettingFragment;
import com.belranex.answer.model.UserBean;

import com.calsalix.ldxxx.call.extensions.StartActivityKt;
import com.belranex.answer.main.SplashFragment;

import h.app.lib.common.config.AppConfig;
import lib.common.widget.ViewHelper;


public final class MineVideoFragment extends BaseFragment {

    private static final String TAG = "MineVideoFragment::";
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }

    @Override
    public int getLayoutId() {
        return com.calsalix.ldxxx.R.layout.fragment_mine_video;
    }

    @Override
    public void initData() {
        super.initData();
        // The view is the lifecycle owner here, so updates arrive only while this fragment's view
        // exists and stop with it. Each change reloads the avatar.
        getMViewModel().getMUserBean().observe(getViewLifecycleOwner(), new Observer<UserBean>() {
            @Override
            public final void onChanged(UserBean bean) {
                // The guest check comes before the bean is read, so a guest gets the launcher icon
                // as both image and placeholder even when the bean carries an icon path.
                if (getMViewModel().isGuest()) {
                    Glide.with(MineVideoFragment.this).load(com.calsalix.ldxxx.R.mipmap.icon_launcher).placeholder(com.calsalix.ldxxx.R.mipmap.icon_launcher).into((ImageFilterView) MineVideoFragment.this.getView().findViewById(R.id.iv_avatar));
                } else {
                    // Signed-in users get the bean's icon path, with the launcher icon shown until
                    // Glide finishes loading it.
                    Glide.with(MineVideoFragment.this).load(bean.getIconPath()).placeholder(com.calsalix.ldxxx.R.mipmap.icon_launcher).into((ImageFilterView) MineVideoFragment.this.getView().findViewById(R.id.iv_avatar));
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        RequestManager requestManager = Glide.with(this);
        // Reads the user the view model holds right now, so the avatar is requested at once rather
        // than waiting for an observer update; with no user yet, null is passed as the Glide
        // model.
        UserBean userForIcon = getMViewModel().getMUserBean().getValue();
        requestManager.load(userForIcon != null ? userForIcon.getIconPath() : null).placeholder(com.calsalix.ldxxx.R.mipmap.icon_launcher).into((ImageFilterView) getView().findViewById(R.id.iv_avatar));
        TextView textView = getView().findViewById(R.id.tv_version_code);
        textView.setText(SplashFragment.version());
        ((PublicMineForm) getView().findViewById(R.id.form_permission)).setItemOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The third argument is the Intent setup callback, which MyFavorFragment.Companion
                // supplies as a Function1; null here adds no extras.
                StartActivityKt.startActivity(MineVideoFragment.this, new PermissionFragment(), null);
            }
        });
        ((PublicMineForm) getView().findViewById(R.id.form_policy)).setItemOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                BaseWebViewFragment.Companion webCompanion = BaseWebViewFragment.Companion;
                FragmentActivity activity = MineVideoFragment.this.requireActivity();
                // The policy and agreement rows differ only in the AppConfig URL handed to the web
                // view screen.
                webCompanion.start(activity, null, AppConfig.INSTANCE.getPrivacyPolicyUrl());
            }
        });
        ((PublicMineForm) getView().findViewById(R.id.form_agreement)).setItemOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                BaseWebViewFragment.Companion webCompanion = BaseWebViewFragment.Companion;
                FragmentActivity activity = MineVideoFragment.this.requireActivity();
                webCompanion.start(activity, null, AppConfig.INSTANCE.getUserAgreementUrl());
            }
        });
        ((PublicMineForm) getView().findViewById(R.id.form_feedback)).setItemOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                StartActivityKt.startActivity(MineVideoFragment.this, new FeedbackFragment(), null);
            }
        });
        ((PublicMineForm) getView().findViewById(R.id.form_setting)).setItemOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                SettingFragment.SettingCompanion settingCompanion = SettingFragment.Companion;
                FragmentActivity activity = MineVideoFragment.this.requireActivity();
                UserBean userForId = MineVideoFragment.this.getMViewModel().getMUserBean().getValue();
                // str starts empty and serves as the fallback for uuid and nickname before it is
                // reused for the icon path, so a missing user or field becomes an empty string,
                // never null.
                String str = "";
                String uuid = userForId != null ? userForId.getUuid() : null;
                if (uuid == null) {
                    uuid = str;
                }
                UserBean userForName = MineVideoFragment.this.getMViewModel().getMUserBean().getValue();
                String nikeName = userForName != null ? userForName.getNikeName() : null;
                if (nikeName == null) {
                    nikeName = str;
                }
                UserBean userForIcon = MineVideoFragment.this.getMViewModel().getMUserBean().getValue();
                String iconPath = userForIcon != null ? userForIcon.getIconPath() : null;
                // This reassignment must stay after both fallbacks: moved earlier, a null uuid or
                // nickname would receive the icon path instead of an empty string. Example: with
                // no user, uuid, nickname and icon path are all empty.
                if (iconPath != null) {
                    str = iconPath;
                }
                // Guest status is read from the view model at click time, alongside the three user
                // fields.
                settingCompanion.startActivity(activity, uuid, nikeName, str, MineVideoFragment.this.getMViewModel().isGuest());
            }
        });
        // Applies ViewHelper's defaults to the same card it was built from, before the click
        // listener is attached.
        ViewHelper.with(getView().findViewById(R.id.cl_my_favor)).defaults().applyTo(getView().findViewById(R.id.cl_my_favor));
        getView().findViewById(R.id.cl_my_favor).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Navigation happens only when checkLogin returns true for the host activity;
                // otherwise the tap does nothing further here.
                if (MineVideoFragment.this.getMViewModel().checkLogin(MineVideoFragment.this.requireActivity())) {
                    MyFavorFragment.Companion.launch(MineVideoFragment.this.requireActivity(), false);
                }
            }
        });
        ViewHelper.with(getView().findViewById(R.id.cl_my_upload)).defaults().applyTo(getView().findViewById(R.id.cl_my_upload));
        getView().findViewById(R.id.cl_my_upload).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (MineVideoFragment.this.getMViewModel().checkLogin(MineVideoFragment.this.requireActivity())) {
                    // Opens the same screen as the favorites card, but true makes MyFavorFragment
                    // show only the call-show page under the upload title.
                    MyFavorFragment.Companion.launch(MineVideoFragment.this.requireActivity(), true);
                }
            }
        });
    }
}
