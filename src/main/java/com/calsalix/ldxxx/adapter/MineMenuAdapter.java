/*
 * Shows the fixed menu titles of the profile screen, each with an icon drawable looked up by row
 * position.
 */
package com.calsalix.ldxxx.adapter;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的界面的功能菜单
 */
public class MineMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Static list handed to the adapter as its data, so every instance sees the same items.
     */
    public static ArrayList<String> menuTitles = new ArrayList<String>(Arrays.asList(
            "我的收藏",
            "权限修复",
            "用户协议",
            "意见建议",
            "联系我们",
            "关于我们"
    ));

    public MineMenuAdapter() {
        super(R.layout.item_mine_menu, menuTitles);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.textView, item);
        // The icon name is built from the layout position, e.g. row 0 uses icon_mine_fun_0 and the
        // sixth row uses icon_mine_fun_5; a missing drawable gives id 0.
        helper.setImageResource(R.id.img_bg,mContext.getResources().getIdentifier("icon_mine_fun_" + helper.getLayoutPosition(), "drawable", mContext.getPackageName()));
    }
}
