// Stand-in for the support library (not served here), which SmartRefreshLayout 2.0.5 is built against; no view here is one.
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Abstract, with fling unimplemented, unlike the concrete support class.
 */
public abstract class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }

    public abstract void fling(int velocityY);
}
