package com.calsalix.ldxxx.adapter;

import android.widget.ImageView;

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
        super(2131493218, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MusicItemBean item) {

        helper.setText(R.id.tv_title, item.getMuTitle());
        helper.setText(2131298457, item.getSigner());
        helper.setText(2131298529, item.getListenCount());
        // A null description throws on trim().
        helper.setText(R.id.tv_description, item.getMuDesc().trim());
        helper.addOnClickListener(2131297486);
        helper.addOnClickListener(R.id.ll_download);
        helper.addOnClickListener(2131297507);
        // This view is visible only on the row that is currently playing.
        helper.setVisible(2131297483,helper.getLayoutPosition() == selectedPosition);


        helper.getView(2131296753).setSelected(item.isLike());
        helper.setText(2131298474,!item.isLike() ? "收藏":"取消收藏");
        ImageLoader.loadRoundedImage(mContext,7,item.getMuImg(),(ImageView) helper.getView(2131296755));

    }

    /**
     * 切换播放
     */
   public void togglePlay(final int position) {
        // A second tap on the playing row clears the selection and releases the player.
        if (selectedPosition == position) {
            selectedPosition = -1;
            notifyItemChanged(position);


            MediaPlayerUtils.release();

        } else {

            // Both rows are refreshed so the previously playing row hides its indicator.
            if (selectedPosition != -1) {
                int previousPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previousPosition);
                notifyItemChanged(position);

            } else {
                selectedPosition = position;
                notifyItemChanged(position);
            }
            // Audio is fetched and played off the UI thread. position is final so the runnable can
            // read it, and the list is indexed at run time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerUtils.downloadAndPlay(getData().get(position).getAudioUrl(), mContext);
                }
            }).start();
        }

    }

}
