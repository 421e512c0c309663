/*
 * ViewPager that decides on each move event whether its parent may take over the touch. It saves
 * the down point, then lets the parent intercept on mostly vertical moves or when the swipe would
 * go past the first or last page, and keeps the gesture for itself otherwise.
 */
package com.calsalix.ldxxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RollViewPager extends ViewPager {
    /**
     * Last ACTION_DOWN position in view pixels, used as the origin for every later move of that
     * gesture.
     */
    public int downX = 0;
    public int downY = 0;

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Equal horizontal and vertical travel counts as horizontal; only a strictly more
                // vertical move goes to the parent.
                if (Math.abs(x - downX) < Math.abs(y - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //从右往左滑动(手指运动的轨迹是从右向左)
                    if (x - downX < 0) {
                        // Needs an adapter set. Example: down at x 100, move to x 60 on the last
                        // page gives a leftward move with no next page, so the parent may
                        // intercept.
                        if (getCurrentItem() == getAdapter().getCount() - 1) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (getCurrentItem() < getAdapter().getCount() - 1) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        if (getCurrentItem() == 0) {//从左往右滑动（手指运动的轨迹是从左向右）
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (getCurrentItem() > 0) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
        }
        // The event always reaches the pager too, so its own paging still runs after the parent
        // flag is set.
        return super.dispatchTouchEvent(ev);
    }
}
