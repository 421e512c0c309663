/*
 * Title item that finds its TextView after inflation, mirrors its own selected state onto that
 * text, and picks one of two fixed labels from an integer type.
 */
package com.calsalix.ldxxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calsalix.ldxxx.R;

public class CategoryTitleView extends LinearLayout {
    public TextView titleView;

    public CategoryTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.textView);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setSelected(selected);

    }

    public void setType(int type) {
        // Type 0 gives the first label; every other value, including negatives, gives the second.
        titleView.setText(type == 0 ? "动态壁纸" : "静态壁纸");
    }
}
