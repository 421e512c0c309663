/*
 * Adapter for the local video grid that lays out cells like LocalImageListAdapter, three per row
 * at 2:3, and always loads the item's image URL rather than the visit URL.
 */
package com.calsalix.ldxxx.adapter;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.DensityUtils;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.utils.ImageLoader;

import java.util.List;

public class LocalVideoListAdapter extends BaseQuickAdapter<MediaDetailsInfo, BaseViewHolder> {


    public LocalVideoListAdapter(List<MediaDetailsInfo> data) {
        super(R.layout.rv_item_list_home, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MediaDetailsInfo item) {
        RelativeLayout rl_item_static_wrap = helper.getView(R.id.rl_item_static_wrap);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_item_static_wrap.getLayoutParams();
        // Three columns share the width minus two 8dp gaps. For example, on a 720px screen where
        // 8dp is 16px, the width is (720 - 32) / 3 = 229px and the height is 3 * 229 / 2 = 343px,
        // with integer division truncating both.
        params.width = (DensityUtils.getScreenWidth((Activity) mContext) - DensityUtils.dp2px(mContext, 8f) * 2) / 3;
        params.height = 3 * params.width / 2;

        rl_item_static_wrap.setLayoutParams(params);
        System.out.println("重新绘制宽高：" + params.width + "\t" + params.height);
        ImageLoader.loadRoundedImage(mContext, 5, item.getImgUrl(), helper.getView(R.id.riv_item_static));
    }
}
