package com.calsalix.ldxxx.basefloat;

import androidx.annotation.CallSuper;

/**
 * 悬浮窗的生命周期回调接口。
 * 该类定义了悬浮窗在显示时和消失时的基本回调方法。
 */
public abstract class FloatLifecycle {

    /**
     * 当悬浮窗被显示时调用。
     */
    @CallSuper
    public abstract void onShow();

    /**
     * 当悬浮窗被消失时调用。
     */
    @CallSuper
    public abstract void onDismiss();
}
