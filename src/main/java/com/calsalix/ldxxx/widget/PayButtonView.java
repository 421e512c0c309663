/*
 * Payment option button whose four child views are found after inflation; selecting it marks the
 * icon, label and container and shows the check mark, and an integer type picks one of two icon
 * and label pairs.
 */
package com.calsalix.ldxxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calsalix.ldxxx.R;

public class PayButtonView extends RelativeLayout {
    public ImageView icon;
    public TextView label;
    public ImageView checkIcon;
    public RelativeLayout container;

    public PayButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        icon = findViewById(R.id.iconView);
        label = findViewById(R.id.textView);
        checkIcon = findViewById(R.id.checkIcon);
        container = findViewById(R.id.container);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
        label.setSelected(selected);
        container.setSelected(selected);
        checkIcon.setVisibility(selected ? VISIBLE : GONE);
    }

    public void setType(int type) {
        // Type 0 selects the first icon and label pair; any other value selects the second.
        icon.setImageResource(type == 0 ? R.drawable.ic_wechat : R.drawable.ic_alipay);
        label.setText(type == 0 ? "微信" : "支付宝");
    }
}
