// Stand-in for the support library (not served here), which SmartRefreshLayout 2.0.5 is built against: androidx's ViewCompat.
package android.support.v4.view;

import android.view.View;

/**
 * Only isNestedScrollingEnabled, delegated to androidx.
 */
public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
