package com.calsalix.ldxxx;

import android.app.Application;
import android.content.Context;

import com.calsalix.ldxxx.bean.LoginBean;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.call.manager.CallListenerManager;
import com.calsalix.ldxxx.call.utils.ActivityTracker;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.danikula.videocache.HttpProxyCacheServer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app: its context for code that has none, the signed-in user and token, and the shared
 * services (WeChat, video cache).
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    /**
     * The device's OAID; while it is empty every request rebuilds its client to pick it up.
     */
    public static String oaid = "";
    /**
     * Pages (by class name) with an interstitial on its way.
     */
    public static HashMap<String, Boolean> stateMap = new HashMap<>();
    public static IWXAPI wxApi;
    public static UserInfo userInfo;
    public static String token;
    public static LoginBean loginBean;
    public static HttpProxyCacheServer videoCache;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userInfo = null;
        token = null;
        videoCache = null;
        MMKV.initialize(this);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        CallListenerManager.Companion.getInstance().startCallListening(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = PrefsStore.getUserInfo(instance);
        }
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
        PrefsStore.setUserInfo(instance, info);
    }

    /**
     * The stored token, "" when signed out.
     */
    public static String getCachedToken() {
        if (token == null) {
            token = PrefsStore.getToken(instance);
        }
        return token;
    }

    public static void setToken(String value) {
        token = value;
        PrefsStore.setToken(instance, value);
    }

    public static LoginBean getLoginBean() {
        return loginBean;
    }

    public static void setLoginBean(LoginBean bean) {
        loginBean = bean;
    }

    public static HttpProxyCacheServer getVideoCache(Context context) {
        if (videoCache == null) {
            videoCache = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return videoCache;
    }

    /**
     * Called for each video page shown; what it was to record is not visible in the code, and
     * nothing reads it.
     */
    public static void setChannel(String id, int type) {
    }

    /**
     * Called with the home tab's list; what it was to do with it is not visible in the code.
     */
    public static void handleMediaList(ArrayList<MediaDetailsInfo> list) {
    }
}
