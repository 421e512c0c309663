/*
 * Reports screen on, off and unlock events to one listener through a broadcast receiver registered
 * on the given context. setListener stores the listener, registers the receiver and reports the
 * current screen state at once; since registration happens only there, no broadcast reaches the
 * receiver before a listener is set. unregisterReceiver ends the reports, and a screen-on
 * broadcast also starts FloatActivity.
 */
package com.calsalix.ldxxx.basefloat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.calsalix.ldxxx.activity.FloatActivity;

public class ScreenStateMonitor {

    public Context context;
    public ScreenStateListener listener;
    public ScreenStateReceiver receiver;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public ScreenStateMonitor(Context context) {
        this.context = context;
        // 初始化ScreenStateReceiver类的实例
        receiver = new ScreenStateReceiver();
    }

    /**
     * 设置监听器
     *
     * @param listener 屏幕状态监听器
     */
    public void setListener(ScreenStateListener listener) {
        // Storing the listener before registering means onReceive, which calls it without a null
        // check, finds it set.
        this.listener = listener;

        // 注册广播接收器
        registerReceiver();
        // 通知监听器当前的屏幕状态
        notifyScreenState();
    }

    /**
     * 通知监听器当前屏幕状态
     */
    public final void notifyScreenState() {
        // 获取电源管理器
        PowerManager manager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // Only on or off is reported here, never onUserPresent; both branches skip the call when
        // no listener is set.
        if (manager.isScreenOn()) {
            if (listener != null) {
                // 如果屏幕亮屏，通知监听器屏幕已打开
                listener.onScreenOn();
            }
        } else {
            if (listener != null) {
                // 如果屏幕灭屏，通知监听器屏幕已关闭
                listener.onScreenOff();
            }
        }
    }

    /**
     * 注册广播接收器，监听系统广播，获取屏幕状态
     */
    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // 监听屏幕开启广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 监听屏幕关闭广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 监听屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // 注册广播接收器
        context.registerReceiver(receiver, filter);
    }

    /**
     * 取消广播接收器的注册
     */
    public void unregisterReceiver() {
        // Android throws IllegalArgumentException if the receiver is not registered, e.g. when
        // setListener was never called.
        context.unregisterReceiver(receiver);
    }

    /**
     * 定义屏幕状态监听器接口
     */
    public interface ScreenStateListener {
        /**
         * 屏幕开启时回调
         */
        void onScreenOn();

        /**
         * 屏幕解锁时回调
         */
        void onUserPresent();

        /**
         * 屏幕关闭时回调
         */
        void onScreenOff();
    }

    /**
     * 屏幕状态广播接收器
     */
    public class ScreenStateReceiver extends BroadcastReceiver {

        /**
         * Holds the last received action; onReceive overwrites it on each broadcast.
         */
        public String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取广播事件类型
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 如果为屏幕开启广播
                listener.onScreenOn();
                // 跳转
                Intent floatIntent = new Intent(context, FloatActivity.class);
                // The receiver's context need not be an activity, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                floatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(floatIntent);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 如果为屏幕关闭广播
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 如果为屏幕解锁广播
                listener.onUserPresent();
            }
        }

    }

}
