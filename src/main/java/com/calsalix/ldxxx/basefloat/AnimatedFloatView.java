package com.calsalix.ldxxx.basefloat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calsalix.ldxxx.R;

/**
 * 动画悬浮窗
 */
public class AnimatedFloatView extends BaseFloatView {


    public final LinearLayout container;

    /**
     * Display type 3, end-aligned and vertically centred; the layout is inflated here, after
     * initWindowManager has run.
     */
    public AnimatedFloatView(Context context) {
        super(context);

        displayType = 3;
        gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        inflateView(R.layout.float_animation);
        RelativeLayout rootLayout = findView(R.id.root_layout);

        container = findView(R.id.bubble_float_layout);


        // Deferred because the inflated root has no parent, and so no layout params, until show
        // adds it to the window.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                layoutParams.width = com.blankj.utilcode.util.SizeUtils.dp2px(120.0F);
                rootLayout.setLayoutParams(layoutParams);
                // After a 10 ms delay the container width animates from 36 dp to 120 dp over
                // 1000 ms, ending at the same value as the root width.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        // 创建一个 ValueAnimator 对象，用于动画表现两个数值之间的平滑过渡
                        ValueAnimator animator = ValueAnimator.ofInt(com.blankj.utilcode.util.SizeUtils.dp2px(36.0F),
                                com.blankj.utilcode.util.SizeUtils.dp2px(120.0F));
                        // 监听动画的更新事件
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // The same params object is changed on each frame and set again,
                                // which requests a new layout.
                                layoutParams.width = (int) animation.getAnimatedValue();
                                container.setLayoutParams(layoutParams);
                            }
                        });
                        // 设置动画的持续时间
                        animator.setDuration(1000);
                        // 开始执行动画
                        animator.start();
                    }
                }, 10);

            }
        });

    }

    @Override
    public void onError(Exception error) {
        Toast.makeText(context, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }
}
