/*
 * Adapter for the home grid that sizes each cell three per row at a 2:3 width-to-height ratio and
 * loads one rounded picture per item.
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

public class HomeListAdapter extends BaseQuickAdapter<MediaDetailsInfo, BaseViewHolder> {

    public HomeListAdapter(List<MediaDetailsInfo> data) {
        super(R.layout.rv_item_list_home, data);
    }
    @Override
    public void convert(BaseViewHolder helper, MediaDetailsInfo item) {
        RelativeLayout rl_item_static_wrap = helper.getView(R.id.rl_item_static_wrap);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_item_static_wrap.getLayoutParams();
        // Three columns share the width with four 10dp gaps. On a 1080px screen where 10dp is
        // 30px, the width is (1080 - 120) / 3 = 320px and the height is 3 * 320 / 2 = 480px.
        // mContext must be an Activity for the cast.
        params.width = (DensityUtils.getScreenWidth((Activity) mContext) - DensityUtils.dp2px(mContext, 10f) * 4) / 3;
        params.height = 3 * params.width / 2;

        rl_item_static_wrap.setLayoutParams(params);
        System.out.println("重新绘制宽高：" + params.width + "\t" + params.height);
        // A video ("0") shows its cover, an image itself.
        ImageLoader.loadRoundedImage(mContext, 5, "0".equals(item.type) ? item.getVisitUrl() : item.getImgUrl(), helper.getView(R.id.riv_item_static));
    }
}
