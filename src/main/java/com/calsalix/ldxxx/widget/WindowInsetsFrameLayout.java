/*
 * FrameLayout that hands the same window insets to every child instead of letting one child use
 * them up, and asks for insets again whenever a child is added.
 */
package com.calsalix.ldxxx.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WindowInsetsFrameLayout extends FrameLayout {
    public WindowInsetsFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set up in the constructor so children added during inflation already trigger a new
        // insets pass.
        setupInsetListener();
    }

    /**
     * 监听层次添加事件
     */
    public final void setupInsetListener() {
        // Only additions matter; a removed child needs no new insets.
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // 请求应用窗口边界
                requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        };
        setOnHierarchyChangeListener(onHierarchyChangeListener);
    }

    /**
     * The insets methods used here exist from API 20 on.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int childCount = getChildCount();
        // What each child returns is ignored, so a child that consumes insets does not take them
        // from its later siblings.
        for (int index = 0; index < childCount; index++) {
            // 子视图根据当前insets分发本次的insets
            getChildAt(index).dispatchApplyWindowInsets(insets);
        }

        // The insets are returned unchanged, so this layout marks nothing as consumed.
        return insets;
    }
}
