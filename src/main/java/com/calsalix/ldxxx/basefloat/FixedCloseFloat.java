package com.calsalix.ldxxx.basefloat;

import android.content.Context;
import android.view.View;

import com.calsalix.ldxxx.R;

/**
 * 可获得焦点 有可关闭按钮的弹窗
 */
public class FixedCloseFloat extends BaseFloatView {

    public FixedCloseFloat(Context context) {
        super(context);
    }

    @Override

    public void initWindowManager() {
        super.initWindowManager();

        displayType = 3;

        inflateView(R.layout.window_fixed_close);
        // Must be set before show, which reads focusable when it builds the params and clears
        // FLAG_NOT_FOCUSABLE.
        setFocusable(true);
        View closeBtn = findView(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

    }

    @Override
    public void onError(Exception error) {

    }
}
