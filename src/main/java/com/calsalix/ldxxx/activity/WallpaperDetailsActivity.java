/*
 * Shows a vertical, full-screen pager of videos or images taken from the intent, and loads more
 * pages from the server as the user reaches the end. page == -1 turns paging off: pull-to-refresh
 * is stopped at once and no further pages are requested. Otherwise, reaching the last item loads
 * page + 1, and a refresh starts over at page 1. onPageSelected keeps currentPosition and the
 * adapter's playing position in step, preloads the next video, records history and shows the lock
 * and desktop buttons only for video items. Every save action goes through saveMedia, which checks
 * storage permission and then overlay permission before the reward video.
 */
package com.calsalix.ldxxx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.adapter.HomeViewPager2Adapter;
import com.calsalix.ldxxx.adapter.MediaAdFragmentAdapter;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.bean.ImageListBean;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.VideoListBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.AppUtils;
import com.calsalix.ldxxx.utils.ToastUtils;

import java.util.ArrayList;

public class WallpaperDetailsActivity extends BaseActivity {
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_setLock)
    public RelativeLayout rl_setLock;
    @BindView(R.id.rl_setDesktop)
    public RelativeLayout rl_setDesktop;

    /**
     * The same list object is given to the adapter when it is created and again through setItems
     * after each load. A refresh clears it and loadMediaPage appends to it.
     */
    public ArrayList<MediaDetailsInfo> mediaList = new ArrayList<>();
    public int currentPosition = 0;
    /**
     * -1 disables paging and refresh. Otherwise it holds the number of the last page requested.
     */
    public int page = -1;
    /**
     * Set from each server response. Once true, onPageSelected stops requesting more pages.
     */
    public boolean isLastPage = false;
    public int type; //0-视频，其他-图片
    public int categoryId;

    @BindView(R.id.view_pager2)
    public ViewPager2 viewPager2;
    public HomeViewPager2Adapter adapter;
    public MediaAdFragmentAdapter fragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_details;
    }

    @Override
    public void initView() {
        if (getIntent().getExtras() != null) {
            // The casts are unchecked. "type" and "position" must be present, while "page" falls
            // back to -1 and "categoryId" to 0.
            type = (int) getIntent().getExtras().get("type");
            mediaList = (ArrayList<MediaDetailsInfo>) getIntent().getExtras().get("list");
            currentPosition = (int) getIntent().getExtras().get("position");
            page = getIntent().getExtras().getInt("page", -1);
            categoryId = getIntent().getExtras().getInt("categoryId");
        }

        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (page == -1) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // isLastPage is reset so paging can continue after the reload, then the list is
            // emptied and page 1 is fetched again.
            isLastPage = false;
            mediaList.clear();
            page = 1;
            loadMediaPage();
        });

        adapter = new HomeViewPager2Adapter(this, mediaList, type);

        viewPager2.setAdapter(adapter);
        // Keeps three pages alive on each side of the visible one.
        viewPager2.setOffscreenPageLimit(3);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // currentPosition is also what clickView and onResume read.
                currentPosition = position;
                adapter.setPlayingPosition(currentPosition);
                System.out.println("onPageSelected===" + position);
                // 加载分页数据
                if (!isLastPage && page != -1 && position == adapter.getItems().size() - 1) {
                    // Example: with 20 items loaded and page 1, selecting position 19 sets page to
                    // 2 and requests it, and the results are appended after item 19.
                    page++;
                    loadMediaPage();
                }

                //缓存下个视频
                int nextPosition = position + 1;
                // Skips the preload on the last item, where position + 1 would be past the end.
                if (nextPosition < adapter.getItems().size()) {
                    // layoutType 0 marks a video item. The same test controls the history record
                    // and the button visibility below.
                    if (adapter.getItems().get(nextPosition).getLayoutType() == 0) {
                        String movUrl = adapter.getItems().get(nextPosition).getMovUrl();
                        // The check matches both http and https URLs, so only remote video
                        // addresses are handed to the app's video cache for preloading.
                        if (!TextUtils.isEmpty(movUrl) && movUrl.startsWith("http")) {
                            MyApplication.getVideoCache(WallpaperDetailsActivity.this).preload(adapter.getItems().get(nextPosition).getMovUrl(), 10);
                        }
                    }
                }

                if (adapter.getItems().get(position).getLayoutType() == 0) {
                    // 添加历史记录
                    NetRequests.addVideoHistory("" + type, adapter.getItems().get(position).getId());
                }
                // The lock and desktop buttons are shown for video items and removed from the
                // layout (GONE) for everything else.
                rl_setLock.setVisibility(adapter.getItems().get(position).getLayoutType() == 0 ? View.VISIBLE : View.GONE);
                rl_setDesktop.setVisibility(adapter.getItems().get(position).getLayoutType() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Clicks inside a page are routed by view id to action codes: 5 save, 4 widget, 3 lock
        // screen, 2 desktop. The activity's media type is passed as fileType.
        adapter.setClickListener(new HomeViewPager2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_download:
                        saveMedia(adapter.getItems().get(position), 5, type);
                        break;
                    case R.id.ll_like: //收藏,喜欢
                        toggleLike(position);
                        break;
                    case R.id.ll_widget:
                        saveMedia(adapter.getItems().get(position), 4, type);
                        break;
                    case R.id.tv_setLock:
                        saveMedia(adapter.getItems().get(position), 3, type);
                        break;
                    case R.id.tv_setDesktop:
                        saveMedia(adapter.getItems().get(position), 2, type);
                        break;
                }
            }
        });

        // Called after the page callback is registered, so any page selection this jump causes
        // runs the logic above.
        viewPager2.setCurrentItem(currentPosition);
    }

    // 点赞、喜欢
    public final void toggleLike(int position) {
        // Sends the opposite of the current like flag. The local flag flips only on success, for
        // example false, then a request with true, then true with img_collect selected.
        NetRequests.updateVideoOperation(adapter.getItems().get(position).getId(),
                !adapter.getItems().get(position).isLike(), type, new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showToast(WallpaperDetailsActivity.this, "操作成功！");
                        adapter.getItems().get(position).setLike(!adapter.getItems().get(position).isLike());
                        // Updates the icon on the current holder right away, then
                        // notifyItemChanged rebinds the item at position.
                        HomeViewPager2Adapter.ViewHolder holder = adapter.getCurrentHolder();
                        if (null != holder) {
                            holder.getView().findViewById(R.id.img_collect).setSelected(adapter.getItems().get(position).isLike());
                        }
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(String errorCode, String errorDesc, String action) {
                        ToastUtils.showToast(WallpaperDetailsActivity.this, "操作失败！");
                    }
                });
    }

    // 加载列表
    public final void loadMediaPage() {
        // For type 0 the response must be a VideoListBean, otherwise an ImageListBean. A null or
        // empty list leaves mediaList as it is, and the refresh spinner is stopped on both success
        // and error.
        NetRequests.loadResourceByType(type, page, categoryId,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ArrayList<MediaDetailsInfo> subMediaList = new ArrayList<>();
                        if (type == 0) {
                            VideoListBean bean = (VideoListBean) data;
                            if (bean != null) {
                                isLastPage = bean.isLastPage();
                                subMediaList = bean.getVideoList();
                            }
                        } else {
                            ImageListBean bean = (ImageListBean) data;
                            if (bean != null) {
                                isLastPage = bean.isLastPage();
                                subMediaList = bean.getPhotoList();
                            }
                        }

                        if (null != subMediaList && subMediaList.size() > 0) {
                            mediaList.addAll(subMediaList);
                            // Passes the whole accumulated list, not only the new page.
                            adapter.setItems(mediaList);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(String errorCode, String errorDesc, String action) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 保存媒体资源
     *
     * @param video
     * @param type      操作类型
     * @param fileType  0 视频，其他 图片
     */
    public final void saveMedia(MediaDetailsInfo video, int type, int fileType) {
        // Inside this method, type is the action-code parameter, which hides the field of the same
        // name. Callers pass the field in as fileType.
        boolean canDrawOverlays = AppUtils.canDrawOverlays(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Calling the framework's requestPermissions directly is valid here, because the
            // condition has already confirmed API 23 or later.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    0);
        } else if (!canDrawOverlays) {
            Toast.makeText(this, "请打开悬浮窗权限", Toast.LENGTH_LONG).show();
            AppUtils.requestOverlayPermission(this, 1001);
        } else {
            new AdHelper(this).showRewardVideo(video.getId(), video.getImgUrl(), type, fileType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video that is playing when the activity leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }

    @OnClick({R.id.tv_setDesktop, R.id.tv_setLock})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.tv_setDesktop:
                saveMedia(adapter.getItems().get(currentPosition), 2, type);
                break;
            case R.id.tv_setLock:
                saveMedia(adapter.getItems().get(currentPosition), 3, type);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) { //申请权限
            // An empty permissions array means the request was cancelled. grantResults[0] holds
            // the result for WRITE_EXTERNAL_STORAGE, the first permission requested.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show();
                openAppSettings();
            } else if (!AppUtils.canDrawOverlays(this)) {
                Toast.makeText(this, "请打开悬浮窗权限", Toast.LENGTH_LONG).show();
                AppUtils.requestOverlayPermission(this, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies currentPosition to the adapter on every resume, after onPause has called
        // Jzvd.goOnPlayOnPause.
        adapter.setPlayingPosition(currentPosition);
    }
}
