/*
 * Floating window with gravity START combined with CENTER and display type 4, its layout inflated
 * inside initWindowManager, which the base constructor calls.
 */
package com.calsalix.ldxxx.basefloat;

import android.content.Context;
import android.view.Gravity;

import com.calsalix.ldxxx.R;

public class StartAlignedFloat extends BaseFloatView {


    public StartAlignedFloat(Context context) {
        super(context);
    }

    @Override

    public void initWindowManager() {
        super.initWindowManager();

        displayType = 4;

        gravity = Gravity.START | Gravity.CENTER;

        inflateView(R.layout.window_left);

    }

    @Override
    public void onError(Exception error) {

    }
}
