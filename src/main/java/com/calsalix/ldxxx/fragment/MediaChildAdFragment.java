/*
 * Renders one pager page from its arguments: a type picks the video or image layout, and a
 * MediaDetailsInfo supplies the content. An item with layout type 0 shows media, text, a like
 * state and action buttons. Any other layout type fills the ad container with a DrawAdUtils feed
 * ad instead. A video page starts playing at creation only when currentPosition equals its own
 * position. The action buttons check storage permissions, and the ringtone button also checks
 * write-settings access, before showing an AdHelper reward video with a numeric action code. Ad
 * helpers are released in onDestroy, and the player in onDestroyView.
 */
package com.calsalix.ldxxx.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.drawad.adUtils.BannerAdHelper;
import com.calsalix.drawad.adUtils.DrawAdUtils;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.AppUtils;
import com.calsalix.ldxxx.utils.ImageLoader;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.ToastUtils;
import com.calsalix.ldxxx.widget.MyVideoPlayer;

public class MediaChildAdFragment extends Fragment {
    /**
     * Taken from the "data" argument. setupViews dereferences it without a check, so that argument
     * must be present.
     */
    public MediaDetailsInfo mediaInfo;
    public Context context;

    /**
     * Created only on ad pages in setupViews, and released and nulled in onDestroy.
     */
    public DrawAdUtils feedAd;
    /**
     * Created only by initBannerAd, and destroyed in onDestroy.
     */
    public BannerAdHelper bannerAd;
    public View rootView;
    public MyVideoPlayer videoPlayer;
    public int type = 0;//0视频，1图集
    /**
     * This page's index, compared with currentPosition to decide whether to auto-play.
     */
    public int position = 0;
    /**
     * Defaults to -1 so no page matches unless the argument is set. For example, position 3 with
     * currentPosition 3 starts playback in setupViews, and the value is then reset to -1.
     */
    public int currentPosition = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            type =getArguments().getInt("type");
            mediaInfo = (MediaDetailsInfo) getArguments().get("data");
            position =getArguments().getInt("position");
            currentPosition =getArguments().getInt("currentPosition",-1);
        }
        //加载布局
        rootView = inflater.inflate(type == 0 ? R.layout.item_vp_video : R.layout.item_vp_image, null);
        context = getActivity();
        // 初始化页面
        setupViews();


        return rootView;
    }

    public final void setupViews() {
        // Layout type 0 is a content page, and any other value makes the whole page an ad.
        if(mediaInfo.getLayoutType()==0){
            //视频加载
            findView(R.id.fl_ad_container).setVisibility(View.GONE);
            if (type == 0) {
                // Kept in a field so onDestroyView can release the player's mediaInterface.
                videoPlayer = (MyVideoPlayer) findView(R.id.player);

                //封面
                ((MyVideoPlayer) findView(R.id.player)).setCoverImageUrl(mediaInfo.getVisitUrl());
                // Only the page the pager asked to open plays at once. Other pages only get a
                // cover until playVideo or autoPlayVideo sets them up.
                if(currentPosition == this.position){
                    ((MyVideoPlayer) findView(R.id.player)).setUp(mediaInfo.getMovUrl(), mediaInfo.getTitle(), 0);
                    videoPlayer.startVideo();
                    currentPosition = -1;
                }
            } else {
                ImageLoader.loadImage(context, mediaInfo.getImgUrl(), (ImageView) findView(R.id.img_bg));
            }

            // 填充文本
            if (!TextUtils.isEmpty(mediaInfo.getAuthorName())) {
                // The "@" and "#" prefixes make the text passed on always non-empty, so the outer
                // isEmpty checks are what skip blank fields.
                setTextIfNotEmpty(R.id.tv_author, "@" + mediaInfo.getAuthorName());
            }
            if (!TextUtils.isEmpty(mediaInfo.getTitle())) {
                setTextIfNotEmpty(R.id.tv_description, "#" + mediaInfo.getTitle());
            }
            // 点赞按钮选中状态
            findView(R.id.img_collect).setSelected(mediaInfo.isLike());


            // Every button gets its own ClickHandler, which dispatches on the clicked view's id.
            bindClick(R.id.ll_widget);
            bindClick(R.id.ll_like);
            bindClick(R.id.ll_download);
            bindClick(R.id.ll_setRing);

        }
        else{
            //广告加载
            findView(R.id.fl_ad_container).setVisibility(View.VISIBLE);
            // The ad is created paused and then loaded into the container, using the ad id carried
            // by the item.
            feedAd = new DrawAdUtils(context);
            feedAd.setPaused(true);
            feedAd.loadAd((FrameLayout) findView(R.id.fl_ad_container), mediaInfo.getmAdId());
        }

    }

    /**
     * 设置文本（若非空）
     */
    public final void setTextIfNotEmpty(int viewId, String text) {
        if (!TextUtils.isEmpty(text)) {
            ((TextView) findView(viewId)).setText(text);
        }
    }

    /**
     * 统一处理点击事件
     */
    public void bindClick(int viewId) {
        findView(viewId).setOnClickListener(new ClickHandler());
    }

    /**
     * 点赞操作
     */
    public final void toggleLike() {

        // Sends the inverted like state, but the local flag and the icon change only in onSuccess,
        // so a failed request leaves both unchanged.
        NetRequests.updateVideoOperation(mediaInfo.getId(), !mediaInfo.isLike(), type, new ApiCallback() {
            @Override
            public void onError(String code, String msg, String desc) {
                ToastUtils.showToast(getActivity(), "操作失败！");
            }

            @Override
            public void onSuccess(Object json) {
                ToastUtils.showToast(getActivity(), "操作成功！");

                mediaInfo.setLike(!mediaInfo.isLike());
                //如果不做其它修改，需要自己更新视图状态
                findView(R.id.img_collect).setSelected(mediaInfo.isLike());
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling after release keeps a repeated onDestroy from releasing the same helper twice.
        if (feedAd != null) {
            feedAd.release();
            feedAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoPlayer != null) {
            // The player's mediaInterface is released whenever the view is torn down, since the
            // fragment may outlive its view.
            if(videoPlayer.mediaInterface!=null)
                videoPlayer.mediaInterface.release();
        }
    }

    public void playVideo() {
        System.out.println("播放play");
        // Does nothing until onCreateView has set rootView, or for ad and image pages. Apart from
        // the log lines, the effect is the same as autoPlayVideo.
        if (mediaInfo != null && rootView != null)
            if (mediaInfo.getLayoutType() == 0 && type == 0) {
                System.out.println("播放startVideo");
                ((MyVideoPlayer) findView(R.id.player)).setUp(mediaInfo.getMovUrl(), mediaInfo.getTitle(), 0);
                ((MyVideoPlayer) findView(R.id.player)).startVideo();
            }
    }

    /**
     * 加载并播放视频
     */
    public void autoPlayVideo() {
        if (mediaInfo != null && rootView != null)
            if (mediaInfo.getLayoutType() == 0 && type == 0) {
                ((MyVideoPlayer) findView(R.id.player)).setUp(mediaInfo.getMovUrl(), mediaInfo.getTitle(), 0);
                ((MyVideoPlayer) findView(R.id.player)).startVideo();
            }
    }

    /**
     * 初始化 Banner 广告
     */
    public void initBannerAd() {
        // Returns early when a context exists and the app config is either missing or has the
        // value "1". When getContext() is null the config is never read, and execution goes on to
        // the checks below.
        if(getContext() != null && (PrefsStore.getAppConfig(getActivity()) == null || "1".equals(PrefsStore.getAppConfig(getActivity()).getValue())))return;

        // The bannerAd null check keeps each fragment instance to one banner, and banners are only
        // placed on content pages.
        if (bannerAd == null && mediaInfo != null && rootView != null) {
            if (mediaInfo.getLayoutType() == 0 && bannerAd == null) {
                bannerAd = new BannerAdHelper(context);
                bannerAd.loadBannerAd((FrameLayout) findView(R.id.fl_video_bottom_ad_container), "YOUR_BANNER_AD_ID");
            }
        }
    }

    /**
     * 快捷查找视图
     */
    public final View findView(int viewId) {
        // Only valid after onCreateView, since rootView is null before that.
        return rootView.findViewById(viewId);
    }


    public class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_like:
                    toggleLike();
                    break;
                case R.id.ll_download:
                    performAction(mediaInfo, 5,type);
                    break;
                case R.id.ll_setRing:
                    // The history entry is written before the permission and settings checks, so
                    // it is stored even when the flow stops below.
                    PrefsStore.addVideoHistory(getActivity(), mediaInfo);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 请求读写外部存储权限
                        if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The activity's requestPermissions is used here, so the result goes
                            // to the Activity's callback, not to this fragment's
                            // onRequestPermissionsResult. The click ends either way, and the user
                            // must tap again after granting.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                    }
                    // Without write-settings access the settings screen opens and the click ends,
                    // so the reward video shows only on a later tap.
                    if (!checkWriteSettings())
                        return;
                    // Uses action code 7 with a fixed type of 0, not the page's type field.
                    new AdHelper(getActivity()).showRewardVideo(mediaInfo.getId(), mediaInfo.getImgUrl(), 7,0);
                    break;
                case R.id.ll_widget:
                    performAction(mediaInfo, 4,type);
                    break;
                case R.id.tv_setDesktop:
                    performAction(mediaInfo, 2,type);
                    break;
                case R.id.tv_setLock:
                    performAction(mediaInfo, 3,type);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 comes from performAction's fragment-level request. Only the first result
        // is checked, so a denial of the first permission, WRITE_EXTERNAL_STORAGE, triggers the
        // toast and a jump to the app's settings page.
        if (requestCode == 0 && permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show();

            openAppSettings();


        }

    }

    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        // NEW_TASK lets the settings screen start as a separate task from the app's own stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns true below API 23 or when write access is already granted. Otherwise it opens the
     * grant screen and returns false so callers stop.
     */
    public final boolean checkWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 开启写入系统设置
            if(!Settings.System.canWrite(getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return false;
            }
        }
        return true;
    }

    public final void performAction(final MediaDetailsInfo data, final int id,int type) {
        // AppUtils is initialised before the permission check, so this happens even when the
        // method returns early.
        AppUtils.init(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 请求读写外部存储权限
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Requested through the fragment, so the result comes back to this class's
                // onRequestPermissionsResult with code 0.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                return;
            }
        }

        // Only codes 2, 7 and 8 are recorded here. Of the codes this class passes, only 2, from
        // the desktop button, qualifies, while 4 and 5 are not recorded.
        if(id == 2 || id == 7 || id == 8 ){
            PrefsStore.addVideoHistory(getActivity(), data);
        }
        new AdHelper(getActivity()).showRewardVideo(data.getId(), data.getImgUrl(), id,type);
    }


    /**
     * Only calls super. Playback is started from outside through playVideo or autoPlayVideo, not
     * on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only calls super, so visibility changes start and stop nothing in this class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
