/*
 * Shows short messages through a single shared Toast that is reused on later calls, so a new
 * message replaces the text on screen instead of queueing.
 */
package com.calsalix.ldxxx.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Created from the first context passed in and kept for every later call.
     */
    public static Toast toast;

    public static void showToast(Context context, String msg) {
        // A null context or an empty message shows nothing.
        if (null != context && !TextUtils.isEmpty(msg)) {
           // Messages longer than 10 characters are shown long, shorter ones short.
           int duration = msg.length() > 10 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            if (null == toast) {
                toast = Toast.makeText(context, msg, duration);
            } else {
                toast.setText(msg);
                toast.setDuration(duration);
            }
            toast.show();
        }
    }
}
