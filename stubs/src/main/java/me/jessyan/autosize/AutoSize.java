// Stand-in for AutoSize: sets the density so that the design's width (or height) in dp fills the screen.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSize {
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int px = isBaseOnWidth ? system.widthPixels : system.heightPixels;
        float density = px / sizeInDp;
        float scaledDensity = density * (system.scaledDensity / system.density);
        set(activity.getResources().getDisplayMetrics(), density, scaledDensity);
        set(activity.getApplication().getResources().getDisplayMetrics(), density, scaledDensity);
    }

    private static void set(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = scaledDensity;
    }
}
