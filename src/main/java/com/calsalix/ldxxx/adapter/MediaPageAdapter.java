/*
 * Binds media wallpaper entries to list rows, showing a video player or a still image depending on
 * mediaType. Each row then gets its author and title text, its liked state and three click
 * targets. mediaType and selectedPosition are public fields that convert reads on every bind, so a
 * change to either only shows on rows bound after it.
 */
package com.calsalix.ldxxx.adapter;

import android.text.TextUtils;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.utils.ImageLoader;
import com.calsalix.ldxxx.widget.MyVideoPlayer;

/**
 * 多媒体壁纸列表
 */
public class MediaPageAdapter extends BaseQuickAdapter<MediaDetailsInfo, BaseViewHolder> {

    /**
     * Any value of 0 takes the video branch in convert; any other value loads a still image
     * instead.
     */
    public int mediaType ;
    public int selectedPosition ;
    protected MediaPageAdapter() {
        super(0,null);
    }

    @Override
    public void convert(BaseViewHolder holder, MediaDetailsInfo item) {

        if (mediaType == 0) {
            ((MyVideoPlayer) holder.getView(R.id.player)).setCoverImageUrl(item.getVisitUrl());
            ((MyVideoPlayer) holder.getView(R.id.player)).setUp(item.getMovUrl(), item.getTitle(), 0);
            // Only the row whose layout position equals selectedPosition starts playing; other
            // rows only get their cover and video URL set up.
            if (holder.getLayoutPosition() == selectedPosition) {
                ((MyVideoPlayer) holder.getView(R.id.player)).startVideo();
            }
        } else {
            ImageLoader.loadImage(mContext,item.getImgUrl(),holder.getView(R.id.img_bg));
        }

        // With an empty or null name the text is not set, so the view keeps whatever text it held
        // before.
        if (!TextUtils.isEmpty(item.getAuthorName())) {
            holder.setText(R.id.tv_author, "@" + item.getAuthorName());
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.setText(R.id.tv_description, "#" + item.getTitle());
        }

        // The like icon's selected state mirrors isLike on every bind, so a recycled row never
        // keeps the previous item's state.
        holder.getView(R.id.img_collect).setSelected(item.isLike());
        holder.addOnClickListener(R.id.ll_widget);
        holder.addOnClickListener(R.id.ll_like);
        holder.addOnClickListener(R.id.ll_download);

    }
}
