// Stand-in for the support library (not served here), which SmartRefreshLayout 2.0.5 is built against; no view here is one.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract, unlike the support library's concrete CoordinatorLayout.
 */
public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
