/*
 * Builds a press effect from a view's current alpha: with() records it, defaults() halves it for
 * presses, and applyTo installs the listener. An alpha of 0.8 shows 0.4 while pressed, then 0.8
 * again. Without defaults() the two values are equal and nothing visibly changes.
 */
package lib.common.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives a view the common press feedback: defaults() dims it while it is pressed.
 */
public class ViewHelper {
    private final float alpha;
    private float pressedAlpha;

    private ViewHelper(View view) {
        alpha = view.getAlpha();
        pressedAlpha = alpha;
    }

    public static ViewHelper with(View view) {
        return new ViewHelper(view);
    }

    public ViewHelper defaults() {
        pressedAlpha = alpha * 0.5f;
        return this;
    }

    public void applyTo(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(pressedAlpha);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(alpha);
            }
            // Returning false leaves click handling to the view.
            return false;
        });
    }
}
