/*
 * Builds app-private download paths from a URL's last path segment and opens this app's system
 * settings page.
 */
package com.calsalix.ldxxx.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.calsalix.ldxxx.MyApplication;

import java.io.File;

public class PermissionUtils {

    /**
     * Where a downloaded ringtone is kept: the app's ringtone folder, under the URL's file name.
     */
    public static String getRingPath(String url) {
        return getPath(Environment.DIRECTORY_RINGTONES, url);
    }

    public static String getVideoPath(String url) {
        return getPath(Environment.DIRECTORY_MOVIES, url);
    }

    public static String getPath(String folder, String url) {
        // getExternalFilesDir needs no storage permission and is removed with the app; two URLs
        // ending in the same file name map to one path.
        return new File(MyApplication.getInstance().getExternalFilesDir(folder), Uri.parse(url).getLastPathSegment()).getPath();
    }

    /**
     * Opens the system page of this app, where each permission can be turned on.
     */
    public static void openPermissionGuide(Activity activity) {
        // fromParts builds package:<name>, the form the details page needs.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
