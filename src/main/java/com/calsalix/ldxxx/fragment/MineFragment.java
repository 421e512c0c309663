/*
 * Shows the profile screen from the global user info kept in MyApplication, and sends menu taps to
 * other screens. onCreateView binds the views, registers with EventBus, and then either renders
 * the stored info or fetches it. fetchUserInfo stores the response globally and redraws through
 * updateUserView. An EB_UpdateUserInfo event fetches again. An app config value of "1" hides the
 * VIP purchase row and the login hints.
 */
package com.calsalix.ldxxx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.activity.ContactUsActivity;
import com.calsalix.ldxxx.activity.MyCollectActivity;
import com.calsalix.ldxxx.activity.SettingActivity;
import com.calsalix.ldxxx.activity.SuggestionActivity;
import com.calsalix.ldxxx.activity.WebViewActivity;
import com.calsalix.ldxxx.bean.EB_UpdateUserInfo;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.AppUtils2;
import com.calsalix.ldxxx.utils.ImageLoader;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.RingtoneAdUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment {
    public Unbinder unbinder;
    @BindView(R.id.img_head)
    public ImageView img_head;
    @BindView(R.id.tv_nickName)
    public TextView tv_nickName;
    @BindView(R.id.rl_becomeVip)
    public RelativeLayout rl_becomeVip;
    @BindView(R.id.rl_wholeVip)
    public RelativeLayout rl_wholeVip;
    @BindView(R.id.tv_versionName)
    public TextView tv_versionName;
    @BindView(R.id.ll_collectRing)
    public LinearLayout ll_collectRing;
    @BindView(R.id.tv_id)
    public TextView tv_id;
    @BindView(R.id.img_maker)
    public ImageView img_maker;

    @BindView(R.id.img_switch)
    public ImageView img_switch;

    /**
     * Only the profile cases set this, so the 1500 ms guard applies to any tap that follows a
     * profile tap. For example, after an avatar tap at 0 ms, a tap at 1000 ms is ignored and a tap
     * at 1600 ms goes through.
     */
    public long lastClickTime = 0l;

    @OnClick({R.id.ll_collectRing, R.id.ll_collectVideo, R.id.ll_collectImage, R.id.img_head, R.id.tv_nickName, R.id.tv_id,
            R.id.rl_becomeVip, R.id.rl_opinion, R.id.rl_contact, R.id.rl_serve, R.id.rl_protocol, R.id.rl_switch})
    public void clickMenu(View view) {
        if (System.currentTimeMillis() - lastClickTime < 1500l) {
            return;
        }
        // Every tap is ignored until user info exists, for example while fetchUserInfo is still
        // waiting for its response.
        if (MyApplication.getUserInfo() == null) return;
        switch (view.getId()) {
            case R.id.ll_collectImage: {
                MyCollectActivity.start(getActivity(), 0, true);
                break;
            }
            case R.id.ll_collectVideo: {
                MyCollectActivity.start(getActivity(), 0, false);
                break;
            }
            case R.id.ll_collectRing: {
                MyCollectActivity.start(getActivity(), 1, false);
                break;
            }
            case R.id.img_head:
            case R.id.tv_nickName:
            case R.id.tv_id: {
                lastClickTime = System.currentTimeMillis();
                // Settings opens for a non-visitor user or when the config value is "1". Otherwise
                // the VIP or login flow starts.
                if ((MyApplication.getUserInfo() != null && !MyApplication.getUserInfo().isVisitor()) || ("1").equals(PrefsStore.getAppConfig(getActivity()).getValue())) {
                    openActivity(null, SettingActivity.class);
                } else {
                    RingtoneAdUtils.openVipOrLogin(getActivity(), 2);
                }
                break;
            }
            case R.id.rl_protocol: {
                WebViewActivity.startWithType(getActivity(), 1);
                break;
            }
            case R.id.rl_serve: {
                WebViewActivity.startWithType(getActivity(), 0);
                break;
            }
            case R.id.rl_opinion: {
                startActivity(new Intent(getActivity(), SuggestionActivity.class));
                break;
            }
            case R.id.rl_contact: {
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            }
            case R.id.rl_becomeVip: {
                RingtoneAdUtils.openVipOrLogin(getActivity(), 2);
                break;
            }
            case R.id.rl_switch: {
                // Only flips the icon's selected state. Nothing else here reads that state.
                img_switch.setSelected(!img_switch.isSelected());
                break;
            }
        }
    }

    /**
     * Writes to the bound views, so a view must exist. fetchUserInfo checks getView before calling
     * this.
     */
    public final void updateUserView() {
        if (MyApplication.getUserInfo() != null) {
            ImageLoader.loadImage(getContext(), MyApplication.getUserInfo().getIconPath(), img_head);
            // A non-empty nickname gives the full display with the ID. An empty one shows a guest
            // name built from the uuid.
            if (!TextUtils.isEmpty(MyApplication.getUserInfo().getNikeName())) {
                tv_nickName.setText(MyApplication.getUserInfo().getNikeName());
                tv_id.setSelected(true);
                tv_id.setText("ID:" + MyApplication.getUserInfo().getUuid());
            } else {
                tv_nickName.setText("游客" + MyApplication.getUserInfo().getUuid());
                tv_id.setSelected(false);
                // The pending-login hint is hidden when the config value is "1".
                if (!("1").equals(PrefsStore.getAppConfig(getActivity()).getValue())) {
                    tv_id.setText("待登录");
                } else {
                    tv_id.setText("");
                }
            }
            // A member status of "1" shows the badge. The lifetime panel also needs the formatted
            // expiry to equal the lifetime label.
            if (("1").equals(MyApplication.getUserInfo().getMemberStatus())) {
                rl_wholeVip.setVisibility(("终生会员").equals(AppUtils2.formatVipExpiry(MyApplication.getUserInfo().getMemberEnd())) ? View.VISIBLE : View.GONE);
                img_maker.setVisibility(View.VISIBLE);
            } else {
                rl_wholeVip.setVisibility(View.GONE);
                img_maker.setVisibility(View.GONE);
            }
            // The purchase row is hidden when the config value is "1" or the membership is
            // lifetime, and shown otherwise.
            rl_becomeVip.setVisibility(("1").equals(PrefsStore.getAppConfig(getActivity()).getValue()) || ("终生会员").equals(AppUtils2.formatVipExpiry(MyApplication.getUserInfo().getMemberEnd())) ? View.GONE : View.VISIBLE);
        } else {
            // With no user info, the default avatar and guest texts are shown.
            img_head.setImageResource(R.drawable.touxiang);
            tv_nickName.setText("游客");
            rl_becomeVip.setVisibility(View.VISIBLE);
            rl_wholeVip.setVisibility(View.GONE);
            tv_id.setText("待登录");
            img_maker.setVisibility(View.GONE);
        }
    }

    public final void fetchUserInfo() {
        NetRequests.loadUserInfo(PrefsStore.getUserId(getActivity()), new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The info is stored globally even when no view remains.
                MyApplication.setUserInfo((UserInfo) data);
                // With no view left, the next view shows the stored info
                if (getView() != null) updateUserView();
            }

            @Override
            public void onError(String code, String msg, String error) {
            }
        });
    }

    public final void openActivity(Bundle bundle, Class activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        unbinder = ButterKnife.bind(this, view);
        // Registered with the first view and unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // updateUserView sets this visibility again whenever user info exists.
        if (("1").equals(PrefsStore.getAppConfig(getActivity()).getValue())) rl_becomeVip.setVisibility(View.GONE);
        tv_versionName.setText("V1.0");
        ll_collectRing.setVisibility(View.VISIBLE);
        if (MyApplication.getUserInfo() == null) {
            fetchUserInfo();
        } else {
            updateUserView();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Between the view's destruction and this point the subscription stays active, which is
        // why fetchUserInfo checks getView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_UpdateUserInfo info) {
        // Runs on the main thread, so the fetch and the later view update start there.
        fetchUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineFragment");
    }
}
