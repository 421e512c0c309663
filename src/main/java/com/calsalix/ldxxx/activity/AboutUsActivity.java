/*
 * Fills in the about page. BaseActivity supplies the layout hook and the title bar, and initView
 * writes the version name from ChannelUtils after a "V" prefix.
 */
package com.calsalix.ldxxx.activity;

import android.widget.TextView;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.net.utils.ChannelUtils;

/**
 * "关于我们": the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setTitleText("关于我们");
        ((TextView) findViewById(R.id.tv_version_name)).setText("版本号：V" + ChannelUtils.getVersionName(this));
    }
}
