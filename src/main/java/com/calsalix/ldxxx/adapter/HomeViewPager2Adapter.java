/*
 * Full-screen pager adapter for wallpaper items. A page with layoutType 0 shows content: a video
 * player in mode 0 or a still image otherwise, plus author, title and like, widget and download
 * buttons. Any other layoutType shows a draw ad. Clicks go, with their bound position, to one
 * OnItemClickListener. playingPosition, set through setPlayingPosition, tells onBindViewHolder
 * which page's video to start. Every bind, of either kind, also loads a bottom banner ad.
 */
package com.calsalix.ldxxx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.BannerAdHelper;
import com.calsalix.drawad.adUtils.DrawAdUtils;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.utils.ImageLoader;
import com.calsalix.ldxxx.widget.MyVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeViewPager2Adapter extends RecyclerView.Adapter {
    public int mode;
    public Context context;
    public List<MediaDetailsInfo> items = new ArrayList<>();
    public OnItemClickListener clickListener;
    /**
     * Set to each holder as onCreateViewHolder creates it, so it is the newest holder, not
     * necessarily the one on screen.
     */
    public ViewHolder currentHolder;

    public List<MediaDetailsInfo> getItems() {
        return items;
    }

    public ViewHolder getCurrentHolder() {
        return currentHolder;
    }

    public HomeViewPager2Adapter(Context context, List<MediaDetailsInfo> items, int mode) {
        this.context = context;
        // Items are copied into this adapter's own list, so later changes to the caller's list are
        // not seen; a null or empty list leaves it empty.
        if (items != null && items.size() > 0)
            this.items.addAll(items);
        this.mode = mode;
    }

    public void setItems(List<MediaDetailsInfo> items) {
        // A null list is ignored and nothing is refreshed; otherwise the whole list is replaced
        // and every page is rebound.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public final View findView(ViewHolder holder, int id) {
        return holder.view.findViewById(id);
    }

    public final void setTextIfNotEmpty(ViewHolder holder, int viewId, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) findView(holder, viewId);
            textView.setText(text);
        }
    }

    public void setItemClick(final ViewHolder holder, int id, final int itemPosition) {
        // The position is captured at bind time, so a click reports the position the holder was
        // last bound to.
        findView(holder, id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, itemPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * -1 means no page starts playing when bound.
     */
    public int playingPosition = -1;
    /**
     * Draw ads are keyed by adapter position: the ad last loaded for each position.
     */
    public HashMap<Integer, DrawAdUtils> adViews = new HashMap<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vHolder = ((ViewHolder) holder);
        MediaDetailsInfo item = items.get(position);
        if (item.getLayoutType() == 0) {
            findView(vHolder, R.id.fl_ad_container).setVisibility(View.GONE);
            if (mode == 0) {
                //设置封面图片，标题，视频地址
                ((MyVideoPlayer) findView(vHolder, R.id.player)).setCoverImageUrl(item.getVisitUrl());
                ((MyVideoPlayer) findView(vHolder, R.id.player)).setUp(item.getMovUrl(), item.getTitle(), 0);
                // Only the page matching playingPosition starts playback on bind; the other pages
                // just get their cover and source.
                if (position == playingPosition) {
                    ((MyVideoPlayer) findView(vHolder, R.id.player)).startVideo();
                }
            } else {
                ImageLoader.loadImage(context, item.getImgUrl(), (ImageView) findView(vHolder, R.id.mIvStatic));
            }

            //设置用户信息
            if (!TextUtils.isEmpty(item.getAuthorName())) {
                // The else branches below clear the text so a recycled holder does not keep the
                // previous item's name or description.
                setTextIfNotEmpty(vHolder, R.id.tv_nickname, "@" + item.getAuthorName());
            } else {
                ((TextView) findView(vHolder, R.id.tv_nickname)).setText("");
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                setTextIfNotEmpty(vHolder, R.id.tv_description, "#" + item.getTitle());
            } else {
                ((TextView) findView(vHolder, R.id.tv_description)).setText("");
            }
            // The ids WallpaperDetailsActivity's listener switches on: like, desktop widget, save.
            findView(vHolder, R.id.img_collect).setSelected(item.isLike());
            // All three buttons report the same position; they can be told apart only through the
            // View passed to onItemClick.
            setItemClick(vHolder, R.id.ll_like, position);
            setItemClick(vHolder, R.id.ll_widget, position);
            setItemClick(vHolder, R.id.ll_download, position);
        } else {
            findView(vHolder, R.id.fl_ad_container).setVisibility(View.VISIBLE);
            System.out.println("加载POSITION:" + position);
            System.out.println("展示POSITION:" + playingPosition);

            // Each position loads its ad once into the container bound to it (its tag), and the
            // ad starts paused; a recycled holder's container loads the position's ad anew.
            FrameLayout adContainer = (FrameLayout) findView(vHolder, R.id.fl_ad_container);
            // For example, suppose position 3 last loaded its ad into container A but is now bound
            // to container B, whose tag is another position's ad. The tags differ, so position 3
            // gets a new ad and its adViews entry is replaced.
            if (!adViews.containsKey(position) || adContainer.getTag() != adViews.get(position)) {
                DrawAdUtils adView = new DrawAdUtils(context);
                adView.setPaused(true);
                adView.loadAd(adContainer, item.getmAdId());
                adViews.put(position, adView);
                adContainer.setTag(adView);
            }
        }
        // A new BannerAdHelper is created on every bind.
        BannerAdHelper bannerAdHelper = new BannerAdHelper(context);
        bannerAdHelper.loadBannerAd((FrameLayout) findView(vHolder, R.id.fl_video_bottom_ad_container), "YOUR_AD_SLOT_ID");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen by mode, not viewType, so content and ad pages share one layout.
        View v = LayoutInflater.from(context).inflate(mode == 0 ?
                        R.layout.v_vp2_home_child
                        : R.layout.v_vp2_home_child_static
                , parent, false);
        currentHolder = new ViewHolder(v);
        return currentHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        System.out.println("生命周期onDetachedFromRecyclerView:================"
                + (currentHolder != null ? currentHolder.getLayoutPosition() : RecyclerView.NO_POSITION));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        System.out.println("生命周期onViewDetachedFromWindow:================" + holder.getLayoutPosition());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public View getView() {
            return view;
        }

        public ViewHolder(@NonNull View v) {
            super(v);
            view = v;
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Stores the position to play, then rebinds it only if no draw ad is recorded there. The
     * rebind reaches onBindViewHolder, where the position now matches and, in mode 0, startVideo
     * runs. For example, setPlayingPosition(2) for a content page rebinds and starts it; for a
     * page with a loaded ad, nothing is redrawn.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        //该位置没有广告时才刷新
        if (adViews.get(playingPosition) == null) {
            notifyItemChanged(playingPosition);
        }
    }

}
