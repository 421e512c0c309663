/*
 * Shows one of two texts read from assets, chosen by the "type" extra. Type 0 shows secret_text
 * and any other value shows user_service, and the title is set to match.
 */
package com.calsalix.ldxxx.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.utils.AppUtils2;

public class TextShowActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    public TextView tv_content;

    public int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_show;
    }

    @Override
    public void initView() {
        initTitleBar(false);
        // With no extras, or no "type" key, type stays 0 and the secret_text asset is shown.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
        }

        setTitleText(type == 0 ? "隐私政策" : "用户协议");
        tv_content.setText(AppUtils2.readAssetText(this, type == 0 ? "secret_text" : "user_service"));
    }
}
