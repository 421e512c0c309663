/*
 * Tests and requests the app's two special access rights, drawing over other apps and its
 * accessibility service, always against the live system state.
 */
package com.calsalix.ldxxx.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

public class AppUtils {

    /**
     * Whether this app may draw over other apps (the call-show and wallpaper overlays).
     */
    public static boolean canDrawOverlays(Context context) {
        // Below Android 6 overlay access is granted at install, so the check is true without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page that grants drawing over other apps; the answer comes back to
     * onActivityResult with requestCode.
     */
    public static void requestOverlayPermission(Activity activity, int requestCode) {
        // The package: URI opens the page for this app alone rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * True when the system's enabled list holds a service whose package and class name both match
     * this app and the given class.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> service) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // FEEDBACK_ALL_MASK asks for enabled services of every feedback type, so none is missed
        // because of its type.
        for (AccessibilityServiceInfo info : manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            if (info.getResolveInfo().serviceInfo.packageName.equals(context.getPackageName())
                    && info.getResolveInfo().serviceInfo.name.equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called before a download or set action (MediaChildAdFragment, MediaFragment); it does
     * nothing.
     */
    public static void init(Activity activity) {
    }
}
