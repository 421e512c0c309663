/*
 * Builds the WindowManager parameters for floating views, choosing the window type by API level
 * and setting size and touch handling from two flags.
 */
package com.calsalix.ldxxx.basefloat;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window parameters for the overlays. Display types: 1 full screen, touchable; 2 full screen,
 * touches pass through; 3 wraps its content, touchable; 4 wraps its content, touches pass through.
 */
public class FloatPermissionUtils {

    /**
     * The flags map to the display types: (true, true) is 1, (true, false) is 2, (false, true) is
     * 3, (false, false) is 4.
     */
    public static WindowManager.LayoutParams createLayoutParams(boolean fullScreen, boolean touchable) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; older systems get
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // NOT_FOCUSABLE keeps key input going to the app underneath even when the overlay takes
        // touches.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (!touchable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        params.width = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        // Height copies width, so the window is either full screen both ways or wraps its content
        // both ways.
        params.height = params.width;
        return params;
    }
}
