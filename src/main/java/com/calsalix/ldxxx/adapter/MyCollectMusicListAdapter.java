/*
 * Lists favourite music items and tracks at most one playing row. togglePlay changes
 * selectedPosition, rebinds the rows involved so convert shows or hides the playing indicator, and
 * then either releases the player or downloads and plays the chosen item on a new thread. It binds
 * the same fields as the main music list, with its own row layout.
 */
package com.calsalix.ldxxx.adapter;

import com.calsalix.ldxxx.R;
import com.belranex.answer.model.MusicItemBean;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;
import com.calsalix.ldxxx.utils.ImageLoader;
import com.calsalix.ldxxx.utils.MediaPlayerUtils;

import java.util.List;

/**
 * 音乐列表 (收藏音乐）
 */
public class MyCollectMusicListAdapter extends BaseQuickAdapter<MusicItemBean, BaseViewHolder> {
    /**
     * 当前正在播放的条目位置，-1 表示没有
     */
    public int selectedPosition = -1;

    public MyCollectMusicListAdapter(List<MusicItemBean> data) {
        super(R.layout.layout_audio_item_collect, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MusicItemBean item) {

        helper.setText(R.id.tv_title, item.getMuTitle());
        helper.setText(R.id.tv_author, item.getSigner());
        helper.setText(R.id.tv_num, item.getListenCount());
        helper.setText(R.id.tv_description, item.getMuDesc().trim());
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.ll_download);
        helper.addOnClickListener(R.id.ll_ring);
        // The indicator appears only on the row at selectedPosition; with -1 no row shows it.
        helper.setVisible(R.id.ll_playing,helper.getLayoutPosition() == selectedPosition);


        helper.getView(R.id.img_collect).setSelected(item.isLike());
        // The label names the action a tap would take: 收藏 while not liked, 取消收藏 while liked.
        helper.setText(R.id.tv_collect,!item.isLike() ? "收藏":"取消收藏");
        ImageLoader.loadRoundedImage(mContext,7,item.getMuImg(),helper.getView(R.id.img_cover));

    }

    /**
     * 切换播放
     */
   public void togglePlay(final int position) {
        // A second tap on the playing row clears the mark, rebinds that row and releases the
        // player.
        if (selectedPosition == position) {
            selectedPosition = -1;
            notifyItemChanged(position);


            MediaPlayerUtils.release();

        } else {

            // When another row was playing, both rows are rebound, e.g. from row 1 to row 3
            // rebinds rows 1 and 3, so only row 3 keeps the indicator.
            if (selectedPosition != -1) {
                int previousPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previousPosition);
                notifyItemChanged(position);

            } else {
                selectedPosition = position;
                notifyItemChanged(position);
            }
            // Playback starts on a new thread; getData().get(position) runs there, so the item
            // must still be at that index when the thread runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerUtils.downloadAndPlay(getData().get(position).getAudioUrl(), mContext);
                }
            }).start();
        }

    }

}
