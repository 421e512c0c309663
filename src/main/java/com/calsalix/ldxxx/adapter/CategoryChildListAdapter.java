/*
 * Grid adapter for category items that sizes cells two per row. For each item it either shows a
 * rounded picture or, when layoutType is non-zero, loads a draw ad into the cell's ad container.
 * The mode set at construction decides two things: whether the picture comes from the visit URL
 * (mode 0) or the image URL, and whether the static block is visible.
 */
package com.calsalix.ldxxx.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.DensityUtils;
import com.calsalix.drawad.adUtils.DrawAdUtils;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.utils.ImageLoader;

import java.util.List;

public class CategoryChildListAdapter extends BaseQuickAdapter<MediaDetailsInfo, BaseViewHolder> {
    //判断模式
    public int mode = 0;

    public CategoryChildListAdapter(List<MediaDetailsInfo> data, int mode) {
        super(R.layout.layout_item_category, data);
        this.mode = mode;
    }


    @Override
    public void convert(BaseViewHolder helper, MediaDetailsInfo item) {
        RelativeLayout rl_item_static_wrap = helper.getView(R.id.rl_item_static_wrap);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_item_static_wrap.getLayoutParams();
        // Two columns share the width with three 10dp gaps. For example, on a 1080px screen where
        // 10dp is 30px, the width is (1080 - 90) / 2 = 495px and the height is 262 * 495 / 174 =
        // 745px, with integer division dropping the remainder. The cast needs mContext to be an
        // Activity.
        params.width = (DensityUtils.getScreenWidth((Activity) mContext) - DensityUtils.dp2px(mContext, 10f) * 3) / 2;
        params.height = 262 * params.width / 174;

        rl_item_static_wrap.setLayoutParams(params);
        System.out.println("重新绘制宽高：" + params.width + "\t" + params.height);

        if (item.getLayoutType() == 0) {
            helper.setVisible(R.id.fl_ad_container, false);
            helper.setVisible(R.id.rl_item_static, mode == 0 ? true : false);
            ImageLoader.loadRoundedImage(mContext, 6, mode == 0 ? item.getVisitUrl() : item.getImgUrl(), helper.getView(R.id.riv_item_static));

        } else {
            helper.setVisible(R.id.fl_ad_container, true);
            helper.setVisible(R.id.rl_item_static, false);
            // A new DrawAdUtils is made for every ad bind and stored in adHelper, which therefore
            // refers only to the most recently bound ad.
            adHelper = new DrawAdUtils(mContext);
            adHelper.setPaused(true);
            adHelper.loadAd((FrameLayout) helper.getView(R.id.fl_ad_container), item.getmAdId());
        }
    }

    public DrawAdUtils adHelper;

    /**
     * 刷新数据
     *
     * @param data
     */
    @Override
    public void setNewData(List<MediaDetailsInfo> data) {
        super.setNewData(data);
    }
}
