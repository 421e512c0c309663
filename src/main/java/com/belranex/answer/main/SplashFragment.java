/*
 * In initData, the start screen checks whether the view model holds a token. If it does not, it
 * calls wxLogin with an empty code and goes on to goMain whether the login fails or succeeds. If
 * it does, it goes straight on. goMain starts MainActivity only when AppConfig reports none alive,
 * then finishes this screen. The static helpers supply the device id, channel and version name
 * that requests send, and the static WeChat fields hold the login parameters.
 */
package com.belranex.answer.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belranex.answer.middle.base.BaseFragment;
import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.net.utils.ChannelUtils;
import com.calsalix.ldxxx.utils.AppUtils2;

import h.app.lib.common.config.AppConfig;

import kotlin.Unit;

/**
 * The answer part's start screen: signs a new user in as a guest, then opens MainActivity (or,
 * shown again over a living MainActivity, just closes).
 */
public final class SplashFragment extends BaseFragment {
    /** The WeChat sign-in parameters sent with each login. */
    public static String appId = "";
    public static String appSecret = "";
    public static String grantType = "authorization_code";

    /**
     * The holder's fields are private and have only getters, so position and phoneNum keep their
     * empty strings.
     */
    public static final SplashFragmentCompanion Companion = new SplashFragmentCompanion();

    /**
     * This goes through the application context, so it works before any Activity exists, for
     * example inside RemoteRepository.wxLogin.
     */
    public static String deviceId() {
        return AppUtils2.getOrCreateRandomId(MyApplication.getInstance());
    }

    public static String channel() {
        return ChannelUtils.getChannel("vivo");
    }

    /**
     * The result is an empty string when the package lookup fails. versionName itself may be null
     * when the manifest declares none.
     */
    public static String version() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public int getLayoutId() {
        return com.calsalix.ldxxx.R.layout.fragment_splash;
    }

    @Override
    public void initData() {
        super.initData();
        // An empty token means no login is stored yet.
        if (getMViewModel().getToken().isEmpty()) {
            // Either way the app goes on; without a login the screens show the guest state.
            getMViewModel().wxLogin("", () -> {
                goMain();
                return Unit.INSTANCE;
            }, bean -> {
                goMain();
                return Unit.INSTANCE;
            });
        } else {
            goMain();
        }
    }

    private void goMain() {
        // The login callback may arrive after the fragment has left its activity. In that case
        // nothing can be started or finished, so it stops here.
        if (getActivity() == null) {
            return;
        }
        // This avoids a second MainActivity when the splash is shown over a living one.
        if (!AppConfig.INSTANCE.getMainActivityAlive()) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        finish();
    }

    /**
     * The position and phone number that the splash received (the carrier sign-in's); empty
     * until one is given.
     */
    public static final class SplashFragmentCompanion {
        private String position = "";
        private String phoneNum = "";

        public String getPosition() {
            return position;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
