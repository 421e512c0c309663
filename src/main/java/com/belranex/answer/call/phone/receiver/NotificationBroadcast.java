package com.belranex.answer.call.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belranex.answer.main.MainActivity;

import h.app.lib.common.util.ClickUtils;

import java.lang.reflect.Method;

public final class NotificationBroadcast extends BroadcastReceiver {
    public final void collapseStatusBar(Context context) {
        try {
            // The status bar service is reached by reflection because collapsePanels is not public
            // API. Any failure is only logged.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarManager);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The panel collapses on every tap, even ones the fast-click check then drops.
        collapseStatusBar(context);
        if (ClickUtils.isFastClick()) {
            return;
        }
        // 点击通知栏后执行操作
        Log.d("TEL-NotificationBroad", "onReceive: " + intent.getAction());
        if (action != null) {
            switch (action) {
                case "com.ACTION_NOTIFICATION_CLICK":
                    Intent newIntent = new Intent(context, MainActivity.class);
                    // A receiver context has no task, so NEW_TASK is required to start the
                    // activity.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newIntent);
                    break;
            }
        }
    }
}
