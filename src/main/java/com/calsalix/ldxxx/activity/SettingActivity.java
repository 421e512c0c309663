/*
 * A profile and settings screen built on BaseActivity. initView fills in the avatar, nickname and
 * id from MyApplication's user info, and reads the push switch state from PrefsStore. clickMenu
 * handles every menu row, and a single 1500 ms throttle is shared across all of them. Logging out
 * and deleting the account both go through a ConfirmDialog, then run RingtoneAdUtils.logout, open
 * LoginByWxActivity and finish this screen. Account deletion does this only after the server
 * reports success.
 */
package com.calsalix.ldxxx.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.dialog.ConfirmDialog;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.ImageLoader;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.ToastUtils;
import com.calsalix.ldxxx.utils.RingtoneAdUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.img_head)
    public ImageView img_head;
    @BindView(R.id.tv_nickName)
    public TextView tv_nickName;
    @BindView(R.id.tv_id)
    public TextView tv_id;
    @BindView(R.id.tv_contact)
    public TextView tv_contact;
    @BindView(R.id.img_switch)
    public ImageView img_switch;
    @BindView(R.id.tv_loginOut)
    public TextView tv_loginOut;

    /**
     * Mirrors both the selection of img_switch and the stored push flag. It is loaded in initView
     * and flipped by the rl_push row.
     */
    public boolean switchOn = false;
    /**
     * Shared by all the menu rows. It starts at 0, so the first click always passes the throttle.
     */
    public long lastClickTime = 0L;


    @OnClick({R.id.tv_loginOut,
            R.id.tv_contact,
            R.id.rl_about,
            R.id.rl_protocol,
            R.id.rl_serve,
            R.id.rl_push,
            R.id.rl_cancelAccount})
    public void clickMenu(View view) {
        long dur = System.currentTimeMillis() - lastClickTime;
        // Only an accepted click updates lastClickTime, so the window counts from the last
        // accepted click. With a click accepted at t=0, a click at 1000 ms is ignored and one at
        // 2000 ms goes through.
        if (dur < 1500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.rl_about://关于我们
                startPageWithExtras(null, AboutUsActivity.class);
                break;
            case R.id.rl_protocol://用户协议
                WebViewActivity.startWithType(SettingActivity.this, 1);
                break;
            case R.id.rl_serve://隐私政策
                WebViewActivity.startWithType(SettingActivity.this, 0);
                break;
            case R.id.rl_push:        // 推送通知
                // The local flag, the switch view and the stored preference are changed together
                // so that they stay matched.
                switchOn = !switchOn;
                img_switch.setSelected(switchOn);
                PrefsStore.setPushStatus(SettingActivity.this, switchOn);
                break;
            case R.id.rl_cancelAccount://注销
                showCancelAccountDialog();
                break;
            case R.id.tv_contact:       // qq
                // Copies the text of the qq_group string resource to the clipboard, then confirms
                // this with a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", getResources().getString(R.string.qq_group));
                cmb.setPrimaryClip(clip);
                ToastUtils.showToast(this, "已将QQ群号复制到粘贴板");
                break;
            case R.id.tv_loginOut://退出登录
                showLogoutDialog();
                break;
        }
    }

    /**
     * A null bundle starts the page with no extras.
     */
    public final void startPageWithExtras(Bundle bundle, Class cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(new Intent(intent));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setTitleText("个人主页");
        UserInfo info = MyApplication.getUserInfo();
        // With no user info, or for a visitor account, the logout entry is hidden.
        if (info != null) {
            ImageLoader.loadImage(this, MyApplication.getUserInfo().getIconPath(), img_head);

            if (!TextUtils.isEmpty(MyApplication.getUserInfo().getNikeName())) {
                tv_nickName.setText(MyApplication.getUserInfo().getNikeName());
            }
            if (!TextUtils.isEmpty(MyApplication.getUserInfo().getUuid())) {
                tv_id.setText(MyApplication.getUserInfo().getUuid());
            }
            tv_loginOut.setVisibility(MyApplication.getUserInfo().isVisitor() ? View.GONE : View.VISIBLE);
        } else {
            tv_loginOut.setVisibility(View.GONE);
        }
        // The switch state is read from stored preferences, not from the user info.
        switchOn = PrefsStore.isPushEnabled(this);
        img_switch.setSelected(switchOn);
    }

    public final void showLogoutDialog() {
        new ConfirmDialog(SettingActivity.this, "确定退出登录吗？", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Logout runs before the login page opens and this screen finishes.
                RingtoneAdUtils.logout(SettingActivity.this);
                startActivity(new Intent(SettingActivity.this, LoginByWxActivity.class));
                finish();

            }
        });
    }

    public final void showCancelAccountDialog() {
        new ConfirmDialog(SettingActivity.this, "确定注销账号？", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                cancelAccount();
            }
        });
    }

    public final void cancelAccount() {
        // Only success logs out. On error the user stays here and is told it failed.
        NetRequests.deleteAccount(new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                RingtoneAdUtils.logout(SettingActivity.this);
                startActivity(new Intent(SettingActivity.this, LoginByWxActivity.class));
                finish();
            }

            @Override
            public void onError(String code, String msg, String extra) {
                ToastUtils.showToast(SettingActivity.this, "操作失败！");
            }
        });
    }
}
