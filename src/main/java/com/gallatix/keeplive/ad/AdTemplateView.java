/*
 * A plain FrameLayout with only the inflation constructor. It can be created from layout XML, but
 * not in code from a context alone.
 */
package com.gallatix.keeplive.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The box on the lock-screen page where an ad template is shown.
 */
public class AdTemplateView extends FrameLayout {
    public AdTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
