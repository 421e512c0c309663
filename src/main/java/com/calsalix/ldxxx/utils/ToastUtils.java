package com.calsalix.ldxxx.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * A single shared Toast is reused, so a new message replaces the one on screen instead of
     * queuing behind it.
     */
    public static Toast toast;

    public static void showToast(Context context, String msg) {
        if (null != context && !TextUtils.isEmpty(msg)) {
           // Messages longer than 10 characters use 1 (Toast.LENGTH_LONG); shorter ones use 0
           // (Toast.LENGTH_SHORT).
           int duration = msg.length() > 10 ? 1 : 0;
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
