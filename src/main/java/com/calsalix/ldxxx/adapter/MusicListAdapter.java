/*
 * Lists music items and tracks at most one playing row through selectedPosition. Each row shows
 * title, singer, listen count, description, cover and like state. togglePlay moves the playing
 * mark and rebinds the affected rows so convert shows or hides the playing indicator. It then
 * either releases the player or starts downloading and playing the chosen item's audio on a new
 * thread.
 */
package com.calsalix.ldxxx.adapter;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;
import com.belranex.answer.model.MusicItemBean;
import com.calsalix.ldxxx.utils.ImageLoader;
import com.calsalix.ldxxx.utils.MediaPlayerUtils;

import java.util.List;

/**
 * 音乐列表
 */
public class MusicListAdapter extends BaseQuickAdapter<MusicItemBean, BaseViewHolder> {
    /**
     * 当前正在播放的条目位置，-1 表示没有
     */
    public int selectedPosition = -1;

    public MusicListAdapter(List<MusicItemBean> data) {
        super(R.layout.layout_audio_item, data);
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
        // The indicator shows only on the row equal to selectedPosition; -1 matches no row, so
        // none shows.
        helper.setVisible(R.id.ll_playing,helper.getLayoutPosition() == selectedPosition);


        helper.getView(R.id.img_collect).setSelected(item.isLike());
        // The label offers the opposite of the current state: 收藏 when not liked, 取消收藏 when liked.
        helper.setText(R.id.tv_collect,!item.isLike() ? "收藏":"取消收藏");
        ImageLoader.loadRoundedImage(mContext,7,item.getMuImg(),helper.getView(R.id.img_cover));

    }

    /**
     * 切换播放
     */
   public void togglePlay(final int position) {
        // Tapping the row that is already playing stops it: clear the mark, rebind that row, then
        // release the player.
        if (selectedPosition == position) {
            selectedPosition = -1;
            notifyItemChanged(position);


            MediaPlayerUtils.release();

        } else {

            // Switching from another row rebinds both the old and the new row so the indicator
            // moves, e.g. going from row 2 to row 5 rebinds rows 2 and 5.
            if (selectedPosition != -1) {
                int previousPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previousPosition);
                notifyItemChanged(position);

            } else {
                selectedPosition = position;
                notifyItemChanged(position);
            }
            // Download and playback run off the main thread; the item is looked up by position
            // inside the thread, so the data list must still hold that index when it runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerUtils.downloadAndPlay(getData().get(position).getAudioUrl(), mContext);

                }
            }).start();
        }

    }

}
