/*
 * Static helpers that read the channel, device ids, app version and build facts. Lookups that can
 * fail return null, "" or 0 instead of throwing, so callers can put the results straight into
 * requests.
 */
package com.calsalix.ldxxx.net.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calsalix.ldxxx.MyApplication;

/**
 * Device and build facts sent with every request.
 */
public class ChannelUtils {

    /**
     * The market channel written into the manifest's meta-data "CHANNEL", or null.
     */
    public static String getChannelId(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled. A missing bundle or key gives
            // null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A missing or empty channel in the manifest falls back to defaultChannel, so "" counts as
     * absent.
     */
    public static String getChannel(String defaultChannel) {
        String channel = getChannelId(MyApplication.getInstance());
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }

    /**
     * The Android id, or "" where the system has none.
     */
    public static String getDeviceId(Context context) {
        // A null from the system becomes "", so the result is never null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Empty when the system won't tell (no phone permission, or Android 10 and later).
     */
    public static String getImei(Context context) {
        // Catching every Exception covers the SecurityException thrown without permission, so
        // callers only ever see a string.
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        // Shares getPackageInfo, so a failed lookup gives "" here and 0 for the version code.
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 ask only for basic package data, which is enough for the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSystemVersion() {
        // The user-visible release string, such as "10", not the API level.
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
