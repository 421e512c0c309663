// Stand-in for the support library (not served here), which SmartRefreshLayout 2.0.5 is built against; no view here is one.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract and bare, unlike the support library's concrete ViewPager.
 */
public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
