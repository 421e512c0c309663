/*
 * A GridView that is measured with a very large AT_MOST height, so it reports the full height its
 * items need instead of a clipped one.
 */
package com.calsalix.ldxxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the bits MeasureSpec has left for size, since the top
        // two bits hold the mode.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
        // 根据MeasureSpec，如果沿用super.onMeasure(widthMeasureSpec,
        // heightMeasureSpec),所测出来的高度，会受限于屏幕的实际高度，
        // 我们只需要重新自定义我们的高度为（Integer.MAX_VALUE>>2），
        // 这样赋值，gridView的高度就只与item的数量有关

    }

}
