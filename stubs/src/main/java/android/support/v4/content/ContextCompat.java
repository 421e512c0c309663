// Stand-in for the support library (not served here), which SmartRefreshLayout 2.0.5 is built against: androidx's ContextCompat.
package android.support.v4.content;

import android.content.Context;

/**
 * Only getColor exists, forwarded to androidx.
 */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
