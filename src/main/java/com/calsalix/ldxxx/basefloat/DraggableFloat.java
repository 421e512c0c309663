/*
 * Floating window anchored at top start, first placed 100 dp in from each edge, that follows the
 * finger: each move shifts the window params by the change in raw screen coordinates and pushes
 * them to the WindowManager.
 */
package com.calsalix.ldxxx.basefloat;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.calsalix.ldxxx.R;

/**
 * 拖动悬浮窗
 */
public class DraggableFloat extends BaseFloatView {


    public DraggableFloat(Context context) {
        super(context);

        displayType = 3;
        gravity = Gravity.START | Gravity.TOP;
        xOffset = com.blankj.utilcode.util.SizeUtils.dp2px(100.0F);
        yOffset = com.blankj.utilcode.util.SizeUtils.dp2px(100.0F);
        inflateView(R.layout.float_draggable);
        floatView.setOnTouchListener(new View.OnTouchListener() {
            public float lastRawY;
            public float lastRawX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float currentX = event.getRawX();
                float currentY = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录第一次触摸点的坐标
                        lastRawX = currentX;
                        lastRawY = currentY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 计算移动距离
                        float deltaX = currentX - lastRawX;
                        float deltaY = currentY - lastRawY;

                        Log.e("TAG", deltaX + " " + deltaY);
                        // 更新悬浮窗位置
                        layoutParams.x += deltaX;
                        layoutParams.y += deltaY;

                        windowManager.updateViewLayout(floatView, layoutParams);

                        // 更新移动前的坐标
                        lastRawX = currentX;
                        lastRawY = currentY;
                        break;
                }
                // Not consuming the event leaves the view's own touch handling in place.
                return false;
            }
        });
    }


    @Override
    public void onError(Exception error) {

    }
}
