/*
 * Plain vertical or horizontal LinearLayout subclass; it adds no behaviour beyond the inflating
 * constructor.
 */
package com.calsalix.ldxxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class AddMoreView extends LinearLayout {
    public AddMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
