/*
 * Shows the videos passed in through the intent as a vertical, full-screen list that moves one
 * page at a time, and plays only the page the user settles on. onCreate must run initRecyclerView
 * before bindListeners, because the listeners read videos, snapHelper and layoutManager.
 * currentPosition is shared by the scroll listener, the adapter's convert and the two action
 * buttons, which hand the current video to startDownload. startDownload checks storage permission
 * and then overlay permission before the reward video is shown, and onRequestPermissionsResult
 * picks up that chain after the storage prompt.
 */
package com.calsalix.ldxxx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.adapter.video.BaseRecAdapter;
import com.calsalix.ldxxx.adapter.video.BaseRecViewHolder;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.utils.AppUtils;
import com.calsalix.ldxxx.widget.MyVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailsActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.rv_page2)
    public RecyclerView rvPage2;
    public VideoAdapter adapter;
    //当前视图页面位置
    public int currentPosition;
    /**
     * Makes each fling stop on a single page. The scroll listener also uses it to find which child
     * is the settled page.
     */
    public PagerSnapHelper snapHelper;
    public LinearLayoutManager layoutManager;
    /**
     * Holds an empty list when the intent has no extras, otherwise the list from the "videos"
     * extra.
     */
    public List<MediaDetailsInfo> videos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //关于全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, lets the content draw under the status bar, which is then made
            // transparent.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ActionBar actionBar = this.getSupportActionBar();
        if(null != actionBar){
            actionBar.hide();
        }

        // The layout must be set before ButterKnife.bind can find rv_page2, and the bind must
        // happen before initRecyclerView uses rvPage2.
        setContentView(R.layout.activity_video_details);
        // ButterKnife.bind this to the Activity
        ButterKnife.bind(this);

        initRecyclerView();
        bindListeners();
    }

    public final void bindListeners() {
        findViewById(R.id.tv_setDesktop).setOnClickListener(view -> {
            startDownload(videos.get(currentPosition), 2);
        });

        findViewById(R.id.tv_setLock).setOnClickListener(view -> {
            startDownload(videos.get(currentPosition), 3);
        });

        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findSnapView returns the child nearest the snap point, and
                    // getChildAdapterPosition turns it into an index into videos.
                    View snapView = snapHelper.findSnapView(layoutManager);
                    int position = recyclerView.getChildAdapterPosition(snapView);
                    // Jzvd.releaseAllVideos and the snapped holder's startVideo run only when the
                    // settled page differs, so settling back on the same page repeats neither.
                    if (currentPosition != position) {
                        // 页面切换停止播放，
                        Jzvd.releaseAllVideos();
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
                        if (null != viewHolder && viewHolder instanceof VideoViewHolder) {
                            ((VideoViewHolder) viewHolder).player.startVideo();
                        }
                    }
                    currentPosition = position;
                }
            }
        });

        // Jumps to the starting item from the intent without a smooth scroll.
        rvPage2.scrollToPosition(currentPosition);
    }

    public final void openAppSettings() {
        // The "package" URI picks this app's details page in system settings, where the user can
        // grant storage by hand after refusing it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Storage permissions are checked first (API 23+ only, request code 0), then the overlay
     * permission (request code 1001); the reward video is shown only when both are held. type is
     * the action code: 2 wallpaper, 3 lock screen, 5 save.
     */
    public final void startDownload(MediaDetailsInfo video, int type) {
        // Read up front, although only the overlay branch uses it.
        boolean canDrawOverlays = AppUtils.canDrawOverlays(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Both storage permissions are requested at once. The answer arrives in
            // onRequestPermissionsResult with code 0.
            ActivityCompat.requestPermissions(VideoDetailsActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    0);
        } else if (!canDrawOverlays) {
            Toast.makeText(this, "请打开悬浮窗权限", Toast.LENGTH_LONG).show();
            // onRequestPermissionsResult below only checks code 0, so this prompt does not lead
            // back into startDownload by itself.
            AppUtils.requestOverlayPermission(this, 1001);

        } else {
            // The last argument, 0, fills the same slot where WallpaperDetailsActivity passes 0
            // for video media.
            new AdHelper(this).showRewardVideo(video.getId(), video.getImgUrl(), type, 0);
        }
    }

    /**
     * A non-static inner class, so that convert can read currentPosition and call startDownload
     * and onBackPressed on the activity.
     */
    public class VideoAdapter extends BaseRecAdapter<MediaDetailsInfo, VideoViewHolder> {

        public VideoAdapter(List<MediaDetailsInfo> items) {
            super(items);
        }

        @Override
        public VideoViewHolder createViewHolder() {
            return new VideoViewHolder(inflateView(R.layout.item_video_details_card));
        }

        @Override
        public void convert(VideoViewHolder holder, MediaDetailsInfo info, int position) {
            //设置条目的布局高度为填满父布局
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Rebinding a recycled holder points its player at this item's URL and title.
            holder.player.setUp(info.getMovUrl(), info.getTitle(), 0);

            //仅处理当前位置的条目
            if (position == currentPosition) {
                // Binding the card at currentPosition also starts its video, which covers the
                // first page that no scroll event reaches.
                holder.player.startVideo();
            }

            //加载图片到播放器
            Glide.with(VideoDetailsActivity.this)
                    .load(info.getVisitUrl()).into(holder.player.posterImageView);

            // The listeners are set again on every bind. Each one captures this call's info, so a
            // recycled card acts on its new item.
            holder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // 下载
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card's own download button saves (5); the two activity buttons set the
                    // wallpaper (2) and the lock screen (3).
                    startDownload(info, 5);
                }
            });
        }
    }

    /**
     * Looks up the player and the two buttons once per holder, so convert does not search the view
     * tree each time.
     */
    public class VideoViewHolder extends BaseRecViewHolder {

        public MyVideoPlayer player;
        public RelativeLayout backButton;
        public LinearLayout downloadButton;
        public View rootView;

        public VideoViewHolder(View root) {
            super(root);

            rootView = root;
            player = root.findViewById(R.id.player);
            backButton = root.findViewById(R.id.rl_back);
            downloadButton = root.findViewById(R.id.ll_widget);
        }
    }

    /**
     * The extras are cast without checks. "videos" must hold a List of MediaDetailsInfo, and
     * "position" must be present, because unboxing a missing value throws.
     */
    public final void initRecyclerView() {
        videos = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            videos = (List<MediaDetailsInfo>) getIntent().getExtras().get("videos");
            currentPosition = (int) getIntent().getExtras().get("position");
        }

        // Together with the MATCH_PARENT item height set in convert, the snap helper makes one
        // card fill each page.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPage2);

        adapter = new VideoAdapter(videos);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPage2.setLayoutManager(layoutManager);
        rvPage2.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session starts here and ends in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Jzvd.goOnPlayOnPause pauses the video that is playing when the activity leaves the
        // foreground.
        Jzvd.goOnPlayOnPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) { //申请权限
            // An empty permissions array means the request was cancelled. Only grantResults[0] is
            // checked, and that is WRITE_EXTERNAL_STORAGE, the first entry in the request.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show();
                openAppSettings();
            } else if (!AppUtils.canDrawOverlays(getApplicationContext())) {
                Toast.makeText(this, "请打开悬浮窗权限", Toast.LENGTH_LONG).show();
                AppUtils.requestOverlayPermission(this, 0);
            }
        }
    }
}
