/*
 * Shows media items as vertically paged screens and lets the user apply the current item through
 * the lock and desktop buttons. The `type` field picks videos or images. initView reads the list,
 * the starting index and the paging state from the arguments, then builds the adapter and listens
 * for page changes. Each selection updates `position`, which clickView and onResume read. Reaching
 * the last item raises `page` and calls requestMediaList, whose callback appends to `mediaList`
 * and hands it back to the adapter. Views are bound in onCreateView and unbound in onDestroy, so
 * the network callbacks check for a null view first.
 */
package com.calsalix.ldxxx.fragment;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.Jzvd;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.adapter.MediaAdFragmentAdapter;
import com.calsalix.ldxxx.bean.ImageListBean;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.VideoListBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.AppUtils;
import com.calsalix.ldxxx.utils.ListUtils;
import com.calsalix.ldxxx.utils.PrefsStore;

import java.util.ArrayList;

public class MediaFragment extends Fragment {

    @BindView(R.id.viewPager2)
    public ViewPager2 viewPager2;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_setDesktop)
    public RelativeLayout rl_setDesktop;    //设置桌面层
    @BindView(R.id.rl_setLock)
    public RelativeLayout rl_setLock;        //设置锁屏层
    public MediaAdFragmentAdapter adapter;
    public Unbinder unbinder;
    /**
     * Holds the pages. normalizeList reassigns it, so after each page load the list is passed to
     * the adapter again through setItems.
     */
    public ArrayList<MediaDetailsInfo> mediaList = new ArrayList<>();
    public int type; //0 video 1 image
    /**
     * Index of the selected page. onPageSelected updates it, and clickView and onResume act on the
     * item at this index.
     */
    public int position = 0;
    /**
     * Set from each server response. Once true, reaching the last item no longer requests another
     * page.
     */
    public boolean lastPage = false;
    public int categoryId;
    /**
     * A value of -1 turns paging off: pull-to-refresh only stops the spinner, and the last item
     * never requests more.
     */
    public int page = -1;//当前页码
    /**
     * Counts only selections that move to a different index. onPageSelected uses it to space out
     * interstitial ads.
     */
    public int switchCount = 0;    //统计切换次数

    @OnClick({R.id.tv_setDesktop, R.id.tv_setLock})
    public void clickView(View view) {
        // Both cases read mediaList at `position`, so the list must hold that index when a button
        // is tapped.
        switch (view.getId()) {
            case R.id.tv_setDesktop: {
                // Number 2 is one of the values for which processMedia stores local history. The
                // server history call below runs even when processMedia only asked for
                // permissions.
                processMedia(mediaList.get(position), 2, type);
                NetRequests.addVideoHistory(type + "", mediaList.get(position).getId());
                break;
            }
            case R.id.tv_setLock: {
                // Local history is stored before any permission check, so it is kept even when the
                // flow stops at a permission prompt.
                PrefsStore.addVideoHistory(getActivity(), mediaList.get(position));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    // Request code 0 goes to onRequestPermissionsResult, which only reacts to a
                    // denial. A grant does not resume this flow, so the user taps again.
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return;
                } else {
                    //请求修改系统设置权限  如果已有权限 不做任何操作
                    if (!requestWriteSettings()) return;
                }
                new AdHelper(getActivity()).showRewardVideo(mediaList.get(position).getId(), mediaList.get(position).getImgUrl(), 8, 0);
                break;
            }
        }
    }

    /**
     * Returns true when the app may change system settings, which is always the case below Android
     * 6.0. Otherwise it opens the system grant screen and returns false so the caller stops.
     */
    public final boolean requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(Settings.System.canWrite(getActivity()))) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return false;
            }
        }
        return true;
    }

    //请求列表分页数据
    public final void requestMediaList() {
        // Uses the current `page`, so callers set or raise it before calling: onRefresh sets 1,
        // and onPageSelected adds 1.
        NetRequests.loadResourceByType(type, page, categoryId, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The views are unbound once the fragment is destroyed
                if (swipeRefreshLayout == null) return;
                // A refresh in progress means onRefresh has already emptied mediaList, so the
                // adapter's cache for the old items is dropped as well.
                if (swipeRefreshLayout.isRefreshing()) adapter.clearCache();
                ArrayList<MediaDetailsInfo> list = new ArrayList<>();
                // The class of the data object follows `type`: a VideoListBean when it is 0, an
                // ImageListBean otherwise.
                if (type == 0) {
                    VideoListBean videoListBean = (VideoListBean) data;
                    if (videoListBean != null) {
                        lastPage = videoListBean.isLastPage();
                        list = videoListBean.getVideoList();
                    }
                } else {
                    ImageListBean imageListBean = (ImageListBean) data;
                    if (imageListBean != null) {
                        lastPage = imageListBean.isLastPage();
                        list = imageListBean.getPhotoList();
                    }
                }
                // A null or empty page leaves the list and adapter unchanged, but `lastPage` has
                // already been updated from the response.
                if (list != null && list.size() > 0) {
                    mediaList.addAll(list);
                    mediaList = ListUtils.normalizeList(0, mediaList);
                    adapter.setItems(mediaList);
                }
                // Runs on every path once the view is present, including an empty page, so the
                // spinner never stays on.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String code, String msg, String error) {
                if (swipeRefreshLayout == null) return;
                // A failed next page is asked for again when the last item is next selected
                if (page > 1) page -= 1;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, null);
        // Binding must come before initView, because initView uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, and the request callbacks test these fields to see
        // whether the view still exists.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            if (permissions.length == 0) return;
            // Only the first result is checked. That result belongs to WRITE_EXTERNAL_STORAGE, the
            // first permission in both request arrays.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //权限被拒绝
                Toast.makeText(getActivity(), "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show();
                // A denial sends the user to this app's system details page to grant storage
                // access by hand.
                openAppSettings();
            }
        }
    }

    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //有存储权限时记录并展示激励视频，否则请求权限
    public final void processMedia(MediaDetailsInfo info, int number, int type) {
        AppUtils.init(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else {
            // Only numbers 2, 7 and 8 store local history before the ad. For example, clickView
            // passes 2, so the item is recorded and then the reward video is shown.
            if (number == 2 || number == 7 || number == 8) {
                PrefsStore.addVideoHistory(getActivity(), info);
            }
            new AdHelper(getActivity()).showRewardVideo(info.getId(), info.getImgUrl(), number, type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.pauseFragment(position);
    }

    public final void initView() {
        if (getArguments() != null) {
            // "type", "list" and "position" are read through unboxing casts, so they must be
            // present. "page" defaults to -1 and "categoryId" to 0.
            type = (int) getArguments().get("type");
            mediaList = (ArrayList<MediaDetailsInfo>) getArguments().get("list");
            position = (int) getArguments().get("position");
            page = getArguments().getInt("page", -1);
            categoryId = getArguments().getInt("categoryId");
            // The starting index goes to normalizeList, while the page loads later pass 0.
            mediaList = ListUtils.normalizeList(position, mediaList);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                if (page == -1) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Clearing and notifying before the request leaves an empty list, so the
                    // success callback, which sees the spinner running, appends page 1 to nothing.
                    lastPage = false;
                    mediaList.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    requestMediaList();
                }
            }
        });
        adapter = new MediaAdFragmentAdapter(getActivity(), this, mediaList, type);
        // Keeps three pages on each side of the current one alive in the pager.
        viewPager2.setOffscreenPageLimit(3);
        viewPager2.setAdapter(adapter);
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
                // Selecting the index that is already current does not count as a switch.
                if (MediaFragment.this.position != position) {
                    switchCount++;
                }
                MediaFragment.this.position = position;
                adapter.playFragment(position);
                System.out.println("onPageSelected===" + position);

                // Worked case: with 10 items and `page` at 2, selecting index 9 sets `page` to 3
                // and requests that page. If that request fails, onError puts `page` back to 2.
                if (MediaFragment.this.position == mediaList.size() - 1) {
                    //上拉加载下一页
                    if (!lastPage && page != -1) {
                        page += 1;
                        requestMediaList();
                    }
                }

                // Shows every N changes, with N taken from config. With N = 3 it shows at
                // switchCount 3, 6, 9, and also at 0, which is a selection made before any change.
                // N of 0 (no config yet) shows none.
                int forceAdICount = PrefsStore.getAppConfig(getActivity()).getForceAdICount();
                if (forceAdICount > 0 && switchCount % forceAdICount == 0) {
                    new AdHelper(getActivity()).showInterstitialAdDelayed("YOUR_AD_SLOT_ID");
                }
                //预加载视频缓存
                int nextIndex = position + 1;
                if (nextIndex < mediaList.size()) {
                    if ((mediaList.get(nextIndex).getLayoutType() == 0)
                            && !TextUtils.isEmpty(mediaList.get(nextIndex).getMovUrl()) && mediaList.get(nextIndex).getMovUrl().startsWith("http")) {
                        MyApplication.getVideoCache(getActivity()).preload(mediaList.get(nextIndex).getMovUrl(), 10);
                    }
                }

                // Pages with layout type 0 report history and set the channel. Other pages pause
                // the playing video.
                if (mediaList.get(position).getLayoutType() == 0) {
                    NetRequests.addVideoHistory(type + "", mediaList.get(position).getId());
                    MyApplication.setChannel(mediaList.get(position).getId(), type);
                } else {
                    Jzvd.goOnPlayOnPause();
                }
                // The lock and desktop buttons appear only on layout type 0 pages, the same pages
                // that report history above.
                rl_setLock.setVisibility(mediaList.get(position).getLayoutType() == 0 ? View.VISIBLE : View.GONE);
                rl_setDesktop.setVisibility(mediaList.get(position).getLayoutType() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Jumps to the starting page without animation, after the callback is registered.
        viewPager2.setCurrentItem(position, false);
    }
}
