/*
 * Only sets the title. Everything else shown comes from the layout that getLayoutId names for
 * BaseActivity.
 */
package com.calsalix.ldxxx.activity;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;

/**
 * "联系我们": the service phone and the QQ group, from the app's strings.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initView() {
        setTitleText("联系我们");
    }
}
