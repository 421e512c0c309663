/*
 * Shows one vertically paged feed of media items, casting responses to the video list class for
 * type 0 and to the image list class otherwise, with buttons that act on the item on screen.
 * loadMedia fetches a batch through NetRequests and appends it to mediaList, or replaces the list
 * while a pull-to-refresh runs, then hands the list to the adapter. The page-change callback
 * tracks currentPosition, plays the selected page, counts switches for interstitials, preloads the
 * next video and asks for more items at the end. currentPosition is read by the action buttons and
 * by refreshCurrentItem, which HomeFragment calls to replay the current page. The member button
 * slides 90dp left and back, and its state flips only when each 200 ms slide finishes.
 */
package com.calsalix.ldxxx.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.drawad.adUtils.DensityUtils;
import com.calsalix.ldxxx.adapter.MediaAdFragmentAdapter;
import com.calsalix.ldxxx.bean.EB_SetRing;
import com.calsalix.ldxxx.bean.ImageListBean;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.VideoListBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.ListUtils;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.RingtoneAdUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeChildFragment extends Fragment {


    public MediaAdFragmentAdapter adapter;
    public ViewPager2 viewPager;
    public RelativeLayout staticLayout;
    public RelativeLayout dynamicLayout;

    /**
     * Backing list for the pager. loadMedia reassigns this field rather than only adding to it, so
     * any holder of the old reference must be given the new one.
     */
    public ArrayList<MediaDetailsInfo> mediaList = new ArrayList<>();

    /**
     * Index of the selected page, -1 until onPageSelected first runs. The button handlers check it
     * against mediaList's bounds before using it.
     */
    public int currentPosition = -1;
    /**
     * Feed kind read from the "type" argument, 0 when absent. Type 0 picks video responses, the
     * cached header item and the release of videos on refresh.
     */
    public int type;

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set from each successful response. Once true, reaching the last item no longer triggers
     * loadMedia.
     */
    public boolean lastPage;
    public boolean pageTop=true;

    public RelativeLayout memberButton;
    public View toggleView;
    /**
     * True while the member button sits in its resting place. animateButton flips it only after
     * the slide ends.
     */
    public boolean buttonExpanded=true;
    public int buttonLeft;
    /**
     * clickCount counts taps on the toggle view, and switchCount counts page changes toward the
     * interstitial interval.
     */
    public int clickCount=0;
    public int switchCount=0;

    /**
     * Slides memberButton 90dp to the left when expanded, or from there back to its place when
     * not, over 200 ms at a linear pace. setFillAfter keeps the view at the end offset, because a
     * TranslateAnimation moves only the drawing and not the layout. The flag flips in
     * onAnimationEnd, so a second call within those 200 ms still sees the old state and repeats
     * the same slide.
     */
    public final void animateButton() {
        if (buttonLeft == 0) {
            buttonLeft = memberButton.getLeft();
        }

        TranslateAnimation animation = new TranslateAnimation(
                buttonExpanded ? 0 : -DensityUtils.dp2px(getActivity(), 90),
                buttonExpanded ? -DensityUtils.dp2px(getActivity(), 90) : 0,
                0,
                0);

        animation.setInterpolator(new LinearInterpolator());

        animation.setRepeatCount(0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        memberButton.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (buttonExpanded){
                    buttonExpanded=false;
                }else {
                    buttonExpanded=true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * For type 0, a cached first item read from preferences is placed at index 0, so the feed has
     * an entry before the first network batch returns.
     */
    public MediaDetailsInfo headerInfo;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_child, null);
        swipeRefreshLayout = view.findViewById(R.id.swipe);
        viewPager = view.findViewById(R.id.viewPager);
        staticLayout = view.findViewById(R.id.staticLayout);
        dynamicLayout = view.findViewById(R.id.dynamicLayout);
        ImageView gotoTop = view.findViewById(R.id.gotoTop);
        memberButton = view.findViewById(R.id.memberButton);
        toggleView = view.findViewById(R.id.toggleView);
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only slides the button. In the last branch, whether the current
                // millisecond count is even decides between opening the member page and sliding
                // the button.
                if (clickCount++ == 0){
                    animateButton();
                }else {
                    if (clickCount++ == 1){
                        RingtoneAdUtils.openVipOrLogin(getActivity(), 1);
                    }else {
                        if (System.currentTimeMillis() % 2 == 0){
                            RingtoneAdUtils.openVipOrLogin(getActivity(), 1);
                        }else {
                            animateButton();
                        }
                    }
                }
            }
        });


        // Without arguments, type keeps its default of 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");

        }
        if (type == 0) {
            headerInfo = PrefsStore.getHomeFirstData(getActivity());
            if (null != headerInfo) {
                mediaList.add(headerInfo);
            }
        }


        view.findViewById(R.id.btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 2 is one of the actions handleAction records in the local history before
                // showing the reward video. Before a page is selected there is nothing to act on.
                if (currentPosition < 0 || currentPosition >= mediaList.size()) return;
                handleAction(mediaList.get(currentPosition), 2, type);
            }
        });
        view.findViewById(R.id.btn_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the current item in the local history, then posts an EB_SetRing event
                // with its id, its image URL and the code 8 for whichever subscriber handles it.
                if (currentPosition < 0 || currentPosition >= mediaList.size()) return;
                PrefsStore.addVideoHistory(getActivity(), mediaList.get(currentPosition));
                EventBus.getDefault().post(new EB_SetRing(mediaList.get(currentPosition).getId(),
                        mediaList.get(currentPosition).getImgUrl(), 8));
            }
        });
        adapter = new MediaAdFragmentAdapter(getActivity(), this, mediaList, type);
        viewPager.setAdapter(adapter);
        // Keeps up to five pages alive on each side of the current one, so nearby pages are not
        // rebuilt while scrolling.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selection can be reported before any item is loaded. Returning early keeps
                // get(position) from failing on an empty list.
                if (mediaList.size() == 0) {
                    return;
                }
                // Only a change of page counts. Reselecting the same index leaves switchCount as
                // it is, while going from page 2 to page 3 adds one.
                if (currentPosition != position){
                    switchCount++;
                }

                currentPosition = position;
                adapter.playFragment(position);

                // With a count of 3, the interstitial shows on switches 3, 6, 9 and so on; a count
                // of 0 (no config yet) shows none.
                int forceAdICount = PrefsStore.getAppConfig(getActivity()).getForceAdICount();
                if (forceAdICount > 0 && switchCount%forceAdICount==0){
                    new AdHelper(getActivity()).showInterstitialAdDelayed("YOUR_AD_SLOT_ID");
                }

                System.out.println("onPageSelected===" + position);
                //判断是否最后一条 请求数据
                if (currentPosition == mediaList.size() - 1 && !lastPage) {
                    // Reaching the last item triggers the next load, and loadMedia appends its
                    // results, until a batch comes back as the last one.
                    loadMedia();
                }
                // Warms the video cache for the next item only when it is a video entry, layout
                // type 0, with a non-empty URL starting with "http", which covers https. Empty or
                // other URLs are skipped.
                if (position + 1 < mediaList.size()) {
                    //预加载下一个视频
                    if (mediaList.get(position + 1).getLayoutType() == 0) {
                        String movUrl = mediaList.get(position + 1).getMovUrl();
                        if (!TextUtils.isEmpty(movUrl)) {
                            if (movUrl.startsWith("http")) {
                                MyApplication.getVideoCache(getActivity()).preload(mediaList.get(position + 1).getMovUrl(), 10);
                            }
                        }
                    }
                }
                //播放上报
                if (mediaList.get(position).getLayoutType() == 0) {
                    // Playing a video item is reported to the server, and the application's
                    // channel is set to this item and type.
                    NetRequests.addVideoHistory(type + "", mediaList.get(position).getId());

                    MyApplication.setChannel(mediaList.get(position).getId(), type);
                }
                // Both layouts follow the same rule: visible for layout type 0 and gone for any
                // other.
                dynamicLayout.setVisibility(mediaList.get(position).getLayoutType() == 0 ? View.VISIBLE : View.GONE);
                staticLayout.setVisibility(mediaList.get(position).getLayoutType() != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Any scroll brings a slid-away member button back.
                if (!buttonExpanded){
                    animateButton();
                }
                // pageTop becomes true when the pager rests exactly on a page, and false once a
                // drag passes half the pager height. With a 1600px pager, for example, an offset
                // of 801px clears it.
                if (positionOffsetPixels == 0){
                    pageTop=true;
                }else if (positionOffsetPixels > viewPager.getHeight() / 2) {
                    if (pageTop){
                        pageTop=false;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                //0空闲状态  1正在拖拽状态 2 正在自动沉降
                System.out.println("移动=======state" + state);

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops every running video before reloading the video feed. onSuccess then sees
                // isRefreshing() as true and replaces the list instead of appending to it.
                if (type==0) {
                    Jzvd.releaseAllVideos();
                }
                loadMedia();


            }
        });


        // The first load runs while no refresh is active, so its results are appended after the
        // cached header item if there is one.
        loadMedia();


        // Evaluates the member button two seconds after the view is created; onResume evaluates it
        // again each time the fragment returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateButtonVisibility();
            }
        }, 2000);


        return view;
    }

    /**
     * Hides the member button when the app config value is "1". Otherwise it shows the button,
     * with a tap opening the member page, when there is no user, the member status is not "1", or
     * the membership end time is at or before now in milliseconds; a current member sees it
     * hidden.
     */
    public final void updateButtonVisibility() {
        if ("1".equals(PrefsStore.getAppConfig(getActivity()).getValue())) {
            memberButton.setVisibility(View.GONE);
        } else if (MyApplication.getUserInfo() == null ||
                !"1".equals(MyApplication.getUserInfo().getMemberStatus()) ||
                System.currentTimeMillis() >= MyApplication.getUserInfo().getMemberEnd()) {
            memberButton.setVisibility(View.VISIBLE);

            memberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开会员中心
                    RingtoneAdUtils.openVipOrLogin(getActivity(), 1);
                }
            });
        } else {
            memberButton.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next batch for this feed's type. On success, a running refresh first empties
     * mediaList and the adapter cache; the response is cast by type, lastPage is updated, and a
     * non-empty batch is appended and normalized before the adapter gets the list. Both callbacks
     * stop the refresh spinner, and an error leaves the list as it was.
     */
    public final void loadMedia() {
        NetRequests.loadHomeResources(type, new ApiCallback() {
            @Override
            public void onError(String code, String msg, String body) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Object data) {
                // A refresh is the only case that discards loaded items. Paging loads started from
                // onPageSelected run with isRefreshing() false and only append.
                if (swipeRefreshLayout.isRefreshing()) {
                    mediaList.clear();
                    adapter.clearCache();
                    adapter.notifyDataSetChanged();
                }
                ArrayList<MediaDetailsInfo> temp = new ArrayList<>();
                if (type == 0) {
                    //视频
                    VideoListBean videoList = (VideoListBean) data;
                    if (videoList != null) {
                        lastPage = videoList.isLastPage();
                        temp = videoList.getVideoList();

                    }
                } else {
                    //图片
                    ImageListBean imageList = (ImageListBean) data;
                    if (imageList != null) {
                        lastPage = imageList.isLastPage();
                        temp = imageList.getPhotoList();
                    }
                }


                // A null response or an empty batch appends nothing.
                if (temp != null) {
                    if (temp.size() > 0) {
                        // oldSize marks where the new batch starts. With 10 items loaded and 5
                        // arriving, it is 10 and the new items sit at indexes 10 to 14.
                        int oldSize = mediaList.size();
                        mediaList.addAll(temp);
                        // normalizeList returns the list that is used from here on. setItems hands
                        // the new reference to the adapter, which otherwise still holds the list
                        // from its constructor.
                        mediaList = ListUtils.normalizeList(oldSize, mediaList);
                        System.out.println("oldSize = " + oldSize);
                        adapter.setItems(mediaList);
                    }
                }
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the one handleAction uses for the storage permissions.
        switch (requestCode) {
            case 0://存储权限请求回调
                // An empty result means the request was interrupted, so nothing is shown.
                if (permissions.length == 0) {
                    break;
                }
                //用户拒绝了权限
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show();
                    //打开应用设置页
                    openAppSettings();
                }
                break;
        }
    }

    /**
     * Opens this app's system details page, where permissions can be changed. The package: URI
     * selects the app, and FLAG_ACTIVITY_NEW_TASK starts the page in its own task.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the button on every return, so a membership that started or ended while the
        // fragment was away is reflected.
        updateButtonVisibility();
    }


    /**
     * Asks the adapter to play the page at currentPosition again, and HomeFragment calls it when
     * this page becomes visible. Before any page is selected, the value passed is -1.
     */
    public void refreshCurrentItem() {
        adapter.playFragment(currentPosition);
    }

    /**
     * On API 23 and later both storage permissions must be granted. If either is missing, both are
     * requested with code 0 and the action stops here. Otherwise actions 2, 7 and 8 are first
     * recorded in the local history, and every action then goes to the reward video with the
     * item's id, its image URL, the action and the type parameter, which shadows the field.
     */
    public final void handleAction(MediaDetailsInfo info, int action, int type) {


        //检查一下权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);

        } else {
            if (action == 2 || action == 7 || action == 8) {
                PrefsStore.addVideoHistory(getActivity(), info);

            }

            new AdHelper(getActivity()).showRewardVideo(info.getId(), info.getImgUrl(), action, type);

        }

    }



}
