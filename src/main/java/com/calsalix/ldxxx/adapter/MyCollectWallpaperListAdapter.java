/*
 * Shows favourite wallpapers as cover tiles in three columns. Each tile is sized from the screen
 * width, and displayMode picks both the cover URL and whether the dynamic badge shows.
 */
package com.calsalix.ldxxx.adapter;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calsalix.drawad.adUtils.DensityUtils;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.utils.ImageLoader;

import java.util.List;

/**
 *  我的收藏-壁纸列表
 */
public class MyCollectWallpaperListAdapter extends BaseQuickAdapter<MediaDetailsInfo, BaseViewHolder> {
    //0 为动态壁纸，其他为静态壁纸
    public int displayMode = 0;

    public MyCollectWallpaperListAdapter(List<MediaDetailsInfo> data,int displayMode) {
        super(R.layout.layout_item_category, data);
        this.displayMode = displayMode ;
    }

    @Override
    public void convert(BaseViewHolder helper, MediaDetailsInfo item) {

            RelativeLayout relativeLayout = helper.getView(R.id.rl_content);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            // The width left after four 10dp gaps is split into three columns; e.g. a 1080px
            // screen with 10dp = 30px gives (1080 - 120) / 3 = 320px wide and 320 * 3 / 2 = 480px
            // high. The casts need mContext to be an Activity and the tile's parent to be a
            // LinearLayout.
            int width = (DensityUtils.getScreenWidth((Activity) mContext) - DensityUtils.dp2px(mContext, 10.0F) * 4) / 3;
            params.width = width;
            params.height = width * 3 / 2;
            relativeLayout.setLayoutParams(params);

            System.out.println("重新绘制宽高：" + params.width + "\t" + params.height);

            //动态
            helper.setVisible(R.id.img_dynamic, displayMode == 0);

            // Dynamic mode uses getVisitUrl as the cover; any other mode uses getImgUrl.
            ImageLoader.loadRoundedImage(mContext,5,displayMode == 0 ? item.getVisitUrl():item.getImgUrl(),helper.getView(R.id.img_cover));

    }
}
