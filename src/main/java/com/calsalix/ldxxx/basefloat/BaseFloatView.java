/*
 * Base for views added straight to the WindowManager: a subclass inflates floatView and sets
 * displayType, gravity and offsets, then show builds the params and adds the view, and dismiss
 * removes it. The constructor calls initWindowManager, so a subclass that overrides it and
 * inflates there does so before its own constructor body runs. isAdded records a successful add,
 * so a repeated show only makes the view visible, and dismiss clears handler of pending work.
 */
package com.calsalix.ldxxx.basefloat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * 悬浮窗基类
 */
public abstract class BaseFloatView {
    public Context context;

    // 是否可以获得焦点 默认不可以
    public boolean focusable = false;
    // 重力
    public int gravity = Gravity.CENTER;
    // 显示类型 参考 FloatPermissionUtils
    public int displayType = 4;

    // view params
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public Handler handler = new Handler(Looper.getMainLooper());

    public View floatView;

    public boolean isAdded;

    public int xOffset = 0;
    public int yOffset = 0;


    /**
     * 悬浮窗添加失败时回调
     *
     * @param error 异常信息
     */
    public abstract void onError(Exception error);

    public BaseFloatView(Context context) {
        this.context = context;
        // Runs overridable code during construction; subclass fields that have initializers are
        // assigned only after this returns.
        initWindowManager();
    }

    @CallSuper
    public void initWindowManager() {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public <T extends View> T findView(@IdRes int resId) {
        // Returns null until inflateView has set floatView.
        if (floatView != null) {
            return floatView.findViewById(resId);
        }
        return null;
    }

    public void updateLayoutParams(int displayType) {
        // Types 1 to 4 map to the two flags of createLayoutParams, e.g. 3 gives (false, true); any
        // other value keeps the previous params object.
        switch (displayType) {
            case 1:
                layoutParams = FloatPermissionUtils.createLayoutParams(true, true);
                break;
            case 2:
                layoutParams = FloatPermissionUtils.createLayoutParams(true, false);
                break;

            case 3:
                layoutParams = FloatPermissionUtils.createLayoutParams(false, true);
                break;
            case 4:
                layoutParams = FloatPermissionUtils.createLayoutParams(false, false);
                break;
            default:
                break;
        }
        if (focusable) {
            // 去掉 FLAG_NOT_FOCUSABLE 使悬浮窗可获得焦点
            layoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        layoutParams.gravity = this.gravity;
    }


    @CallSuper
    public View inflateView(@LayoutRes int resId) {
        floatView = View.inflate(context, resId, null);
        return floatView;
    }


    /**
     * isAdded is reset even when the view was never attached, so the next show adds it again.
     */
    @CallSuper
    public void dismiss() {
        if (floatView != null && windowManager != null) {
            if (floatView.isAttachedToWindow()) {
                windowManager.removeView(floatView);
            }
            isAdded = false;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    @CallSuper
    public synchronized void show() {
        if (floatView == null) {
            throw new IllegalStateException("FloatView can not be null");
        }
        // A view already added keeps its old params, so gravity or offset changes take effect only
        // after dismiss and a new show.
        if (isAdded) {

            floatView.setVisibility(View.VISIBLE);
            return;
        }
        updateLayoutParams(displayType);
        floatView.setVisibility(View.VISIBLE);

        try {
            layoutParams.x = xOffset;
            layoutParams.y = yOffset;

            // If addView throws, isAdded stays false so the next show tries again, and the
            // exception goes to onError.
            windowManager.addView(floatView, layoutParams);
            isAdded = true;
        } catch (Exception e) {
            Log.e("AbsFloatBase", "添加悬浮窗失败！！！！！！请检查悬浮窗权限");
            onError(e);
        }

    }
}
