/*
 * Centered floating window whose close button dismisses it; setup happens inside
 * initWindowManager, which the base constructor calls, so the view is inflated once construction
 * returns.
 */
package com.calsalix.ldxxx.basefloat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.calsalix.ldxxx.R;

/**
 * 居中显示 有可关闭按钮的弹窗
 */
public class CloseButtonFloat extends BaseFloatView {

    public CloseButtonFloat(Context context) {
        super(context);
    }

    @Override

    public void initWindowManager() {
        super.initWindowManager();

        displayType = 3;
        gravity = Gravity.CENTER;

        inflateView(R.layout.window_close);
        View closeBtn = findView(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the window if it is attached and clears the handler's pending work.
                dismiss();

            }
        });

    }

    @Override
    public void onError(Exception error) {

    }
}
