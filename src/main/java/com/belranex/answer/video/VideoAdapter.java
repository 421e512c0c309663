/*
 * Feeds a RecyclerView with VideoItemBean rows, each inflated from one layout whose root view must
 * be a VideoItemView. Binding hands the item, its position, this adapter and the list type to that
 * view, which renders the row itself. addData appends and reports only the inserted range, while
 * setData replaces the whole list and refreshes everything; both ignore null.
 */
package com.belranex.answer.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.ldxxx.R;
import com.belranex.answer.model.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {


    private Context mContext;
    private List<VideoItemBean> mData;
    public static final int TYPE_HOME = 0;
    public static final int TYPE_FAVOR = 1;
    public static final int TYPE_UPLOAD = 2;
    /**
     * One of the three TYPE constants, fixed at construction and passed unchanged to every bound
     * row.
     */
    private int mType = TYPE_HOME;

    public VideoAdapter(Context context, int type) {
        mContext = context;
        mData = new ArrayList<>();
        mType = type;
    }

    public void addData(List<VideoItemBean> data) {
        if (data != null) {
            // Example: with 10 items and 5 added, rows 10 through 14 are announced as inserted.
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * Returns the live backing list, so changes made through it are not reported to the
     * RecyclerView until a notify call.
     */
    public List<VideoItemBean> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<VideoItemBean> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bindData(mData.get(position), position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getItemLayout(), group, false);
        return new VideoViewHolder(view);
    }

    @LayoutRes
    private int getItemLayout() {
        return R.layout.layout_video_item;
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {


        public VideoItemView videoItemView;


        public VideoViewHolder(View itemView) {
            super(itemView);
            // Throws ClassCastException if the item layout root is not a VideoItemView.
            videoItemView = (VideoItemView) itemView;
        }

        public void bindData(VideoItemBean videoItemBean, int position) {

            videoItemView.setData(videoItemBean, position, VideoAdapter.this, mType);

        }
    }
}
