// Stand-in for the support library (not served here), which SmartRefreshLayout 2.0.5 is built against; no view here is one.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract, with fling unimplemented, unlike the concrete support RecyclerView.
 */
public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public abstract boolean fling(int velocityX, int velocityY);
}
