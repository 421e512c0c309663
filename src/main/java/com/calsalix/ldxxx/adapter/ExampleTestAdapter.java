/*
 * Sample adapter that binds each item's id into the tv_name text view; its protected constructor
 * passes layout id 0 and null data to BaseQuickAdapter.
 */
package com.calsalix.ldxxx.adapter;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;
import com.calsalix.ldxxx.bean.ExampleTestInfo;

/**
 * Example adapter
 */
public class ExampleTestAdapter extends BaseQuickAdapter<ExampleTestInfo, BaseViewHolder> {

    protected ExampleTestAdapter() {
        super(0, null);
    }

    @Override
    public void convert(BaseViewHolder helper, ExampleTestInfo item) {
            helper.setText(R.id.tv_name, item.id);
            helper.setText(R.id.tv_name, item.id);
    }
}
