/*
 * Reads and writes the app's settings in one private SharedPreferences file. Plain values are
 * stored directly, and objects are stored as JSON strings through JsonUtils. Every setter gets its
 * editor from getPrefsEditor and calls commit, so the write is finished before the setter returns.
 * The two history methods load the stored list, skip items whose id is already present, append the
 * rest and write the whole list back.
 */
package com.calsalix.ldxxx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.belranex.answer.model.MusicItemBean;
import com.calsalix.ldxxx.bean.ADConfigInfo;
import com.calsalix.ldxxx.bean.AudioHistoryData;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.MyAppServerConfigInfo;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.bean.VideoHistoryData;

import java.util.ArrayList;

/**
 * 存储工具类
 */
public class PrefsStore {
    /**
     * Every method opens this same file name, so changing it leaves all earlier stored values
     * unreachable.
     */
    public static final String PREFS_NAME = "JUZHEN_WALLPAPER_NEW_DATA";

    /**
     * When the key is missing or empty, this returns a fresh default ADConfigInfo instead of null.
     * Otherwise it returns whatever JsonUtils.fromJson yields.
     */
    public static ADConfigInfo getAdConfig(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String adConfig = shared.getString("appADInfo", null);
        ADConfigInfo adConfigInfo = new ADConfigInfo();
        if (!TextUtils.isEmpty(adConfig)) {
            adConfigInfo = JsonUtils.fromJson(adConfig, ADConfigInfo.class);
        }
        return adConfigInfo;
    }

    public static boolean isAgreed(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so a new install counts as not agreed until setAgree(true) is
        // committed.
        return shared.getBoolean("agree", false);
    }

    /**
     * Returns null, never an empty list, when the key is absent, when parsing yields null or when
     * the parsed list is null. addAudioHistory depends on that null to start a new list.
     */
    public static ArrayList<MusicItemBean> getAudioHistory(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String audioHistoryStr = shared.getString("audioHistoryData", null);

        if (TextUtils.isEmpty(audioHistoryStr)) {
            return null;
        }

        AudioHistoryData audioHistory = JsonUtils.fromJson(audioHistoryStr, AudioHistoryData.class);

        if (audioHistory == null || audioHistory.list == null) {
            return null;
        }
        return audioHistory.list;
    }

    /**
     * The editor writes nothing until commit or apply is called on it. Every setter in this class
     * calls commit itself.
     */
    public static Editor getPrefsEditor(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return shared.edit();
    }

    public static int getFeedUse(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to 0 when setFeedUse has never been called.
        return shared.getInt("feedUse", 0);
    }

    public static MediaDetailsInfo getHomeFirstData(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String result = shared.getString("homeFirstData", null);
        if (!TextUtils.isEmpty(result)) {
            return JsonUtils.fromJson(result, MediaDetailsInfo.class);
        }
        return null;
    }

    public static boolean isPushEnabled(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Unlike the other flags, this defaults to true, so push counts as enabled until
        // setPushStatus(false) is stored.
        return shared.getBoolean("pushStatus", true);
    }

    public static String getRandomId(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to null. AppUtils2.getOrCreateRandomId treats null or empty as "no id yet".
        return shared.getString("randomId", null);
    }

    /**
     * Follows the same fallback as getAdConfig: a missing key gives a default object.
     * openVipOrLogin calls getters on the result without a null check.
     */
    public static MyAppServerConfigInfo getAppConfig(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String appConfig = shared.getString("appConfigInfo", null);
        MyAppServerConfigInfo appConfigInfo = new MyAppServerConfigInfo();
        if (!TextUtils.isEmpty(appConfig)) {
            appConfigInfo = JsonUtils.fromJson(appConfig, MyAppServerConfigInfo.class);
        }
        return appConfigInfo;
    }

    public static String getToken(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The token and user id default to "" rather than null. Once setToken(null) removes the
        // key, this again returns "".
        return shared.getString("token", "");
    }

    public static String getUserId(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return shared.getString("userId", "");
    }


    public static UserInfo getUserInfo(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String user = shared.getString("userInfo", null);
        // Only a missing key gives null here. A stored empty string still goes to
        // JsonUtils.fromJson.
        if (user != null) {
            return JsonUtils.fromJson(user, UserInfo.class);
        }
        return null;
    }

    public static ArrayList<MediaDetailsInfo> getVideoHistory(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String videoString = shared.getString("videoHistoryData", null);

        if (TextUtils.isEmpty(videoString)) {
            return null;
        }

        VideoHistoryData videoHistory = JsonUtils.fromJson(videoString, VideoHistoryData.class);

        if (videoHistory == null || videoHistory.list == null) {
            return null;
        }
        return videoHistory.list;
    }

    public static int getOpenVipPageCount(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return shared.getInt("openVipPageCount", 0);
    }


    public static void setAgree(Context context, boolean agree) {
        Editor editor = getPrefsEditor(context);
        editor.putBoolean("agree", agree);
        editor.commit();
    }

    /**
     * Reads the whole history, compares ids, and writes only when the id is new. For example, with
     * stored ids [a, b], adding b returns without writing, while adding c stores [a, b, c]. Stored
     * items must have a non-null getId, because equals is called on them. There is no size cap.
     */
    public static void addAudioHistory(Context context, MusicItemBean musicBean) {
        if (musicBean == null) {
            return;
        }

        AudioHistoryData saveHistory = new AudioHistoryData();

        ArrayList<MusicItemBean> history = getAudioHistory(context);

        // No history yet means no duplicate check is needed. The list starts with just this item.
        if (history == null) {
            history = new ArrayList<>();
        } else {
            boolean exist = false;
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).getId().equals(musicBean.getId())) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                return;
            }
        }

        history.add(musicBean);

        saveHistory.list = history;

        Editor editor = getPrefsEditor(context);
        editor.putString("audioHistoryData", JsonUtils.toJson(saveHistory));
        editor.commit();
    }

    public static void setFeedUse(Context context, int value) {
        Editor editor = getPrefsEditor(context);
        editor.putInt("feedUse", value);
        editor.commit();
    }

    public static void setHomeFirstData(Context context, MediaDetailsInfo value) {
        Editor editor = getPrefsEditor(context);
        // SharedPreferences treats a null string as removing the key, so getHomeFirstData then
        // returns null.
        editor.putString("homeFirstData", value == null ? null : JsonUtils.toJson(value));
        editor.commit();
    }

    public static void setPushStatus(Context context, boolean enabled) {
        Editor editor = getPrefsEditor(context);
        editor.putBoolean("pushStatus", enabled);
        editor.commit();
    }

    /**
     * Called by AppUtils2.getOrCreateRandomId with either the channel id or a generated id.
     */
    public static void setRandomId(Context context, String id) {
        Editor editor = getPrefsEditor(context);
        editor.putString("randomId", id);
        editor.commit();
    }


    public static void setAppConfig(Context context, MyAppServerConfigInfo appConfigInfo) {
        Editor editor = getPrefsEditor(context);
        // Storing null removes the key, so getAppConfig falls back to a new default object.
        editor.putString("appConfigInfo", appConfigInfo == null ? null : JsonUtils.toJson(appConfigInfo));
        editor.commit();
    }

    public static void setToken(Context context, String token) {
        Editor editor = getPrefsEditor(context);
        // The logout method in RingtoneAdUtils calls this with null, which removes the stored
        // token.
        editor.putString("token", token);
        editor.commit();
    }

    public static void setUserId(Context context, String userId) {
        Editor editor = getPrefsEditor(context);
        editor.putString("userId", userId);
        editor.commit();
    }

    public static void setUserInfo(Context context, UserInfo value) {
        Editor editor = getPrefsEditor(context);
        editor.putString("userInfo", value == null ? null : JsonUtils.toJson(value));
        editor.commit();
    }

    /**
     * Works like addAudioHistory for video entries under the "videoHistoryData" key. Nothing is
     * written when the id is already present.
     */
    public static void addVideoHistory(Context context, MediaDetailsInfo mediaDetailsInfo) {
        if (mediaDetailsInfo == null) {
            return;
        }

        VideoHistoryData saveHistory = new VideoHistoryData();

        ArrayList<MediaDetailsInfo> history = getVideoHistory(context);

        if (history == null) {
            history = new ArrayList<>();
        } else {
            boolean exist = false;
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).getId().equals(mediaDetailsInfo.getId())) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                return;
            }
        }

        history.add(mediaDetailsInfo);

        saveHistory.list = history;

        Editor editor = getPrefsEditor(context);
        editor.putString("videoHistoryData", JsonUtils.toJson(saveHistory));
        editor.commit();
    }

    public static void setOpenVipPageCount(Context context, int value) {
        Editor editor = getPrefsEditor(context);
        editor.putInt("openVipPageCount", value);
        editor.commit();
    }


}
