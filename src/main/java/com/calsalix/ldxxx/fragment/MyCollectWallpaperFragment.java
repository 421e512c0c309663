/*
 * Shows a three-column grid of videos or images, fetched page by page from the server or, when the
 * arguments ask for history, read from stored video history. The type argument drives the whole
 * path: it is given to the adapter, it picks the response class cast in loadData, and it is passed
 * on to the details screen. Refresh resets page to 1 and re-enables load-more before loadData;
 * load-more bumps page first, and a failed request steps it back.
 */
package com.calsalix.ldxxx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.activity.MediaDetailsActivity;
import com.calsalix.ldxxx.adapter.MyCollectWallpaperListAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.bean.ImageListBean;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.VideoListBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.PrefsStore;

import java.util.ArrayList;

public class MyCollectWallpaperFragment extends Fragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MyCollectWallpaperListAdapter adapter;
    public int type = 0;
    public ArrayList<MediaDetailsInfo> mediaList = new ArrayList<>();
    public int page = 1;
    public boolean lastPage = false;
    public boolean fromHistory = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, which loadData treats as the video list.
            type = getArguments().getInt("type");
            fromHistory = getArguments().getBoolean("isFromHistory");
        }
        // The field outlives a destroyed view, so clearing it keeps a rebuilt view from starting
        // with the earlier view's rows.
        mediaList.clear();
        adapter = new MyCollectWallpaperListAdapter(mediaList, type);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                // Load-more may have been switched off when an earlier response reported the last
                // page; re-enabling it lets the reloaded list page again, and the next response
                // then sets it from lastPage.
                adapter.setEnableLoadMore(true);
                loadData();
            }
        });
        if (!fromHistory) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Paging is gated on the adapter's own load-more flag, which loadData sets to
                    // !lastPage after each successful response.
                    if (adapter.isLoadMoreEnabled()) {
                        page++;
                        loadData();
                    }
                }
            }, recyclerView);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the details screen the fragment's list, the tapped position and the same
                // type that was used for loading.
                MediaDetailsActivity.start(getActivity(),
                        type,
                        mediaList,
                        position,
                        -1,
                        0);
            }
        });
        loadData();
        return view;
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        if (fromHistory) {
            mediaList = PrefsStore.getVideoHistory(getActivity());
            adapter.setNewData(mediaList);
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(false);
            refreshLayout.setRefreshing(false);
        } else {
            NetRequests.loadResourceList(type, page, new ApiCallback() {
                @Override
                public void onSuccess(Object content) {
                    ArrayList<MediaDetailsInfo> list = new ArrayList<>();
                    // Type 0 expects a VideoListBean and any other type an ImageListBean; the
                    // server response must match the type, or the cast throws ClassCastException.
                    if (type == 0) {
                        VideoListBean videoListBean = (VideoListBean) content;
                        if (videoListBean != null) {
                            lastPage = videoListBean.isLastPage();
                            list = videoListBean.getVideoList();
                        }
                    } else {
                        ImageListBean imageListBean = (ImageListBean) content;
                        if (imageListBean != null) {
                            lastPage = imageListBean.isLastPage();
                            list = imageListBean.getPhotoList();
                        }
                    }
                    if (list != null && list.size() > 0) {
                        adapter.loadMoreComplete();
                        adapter.addData(list);
                    } else {
                        // On an empty first page the adapter is handed its own current list back,
                        // which after a refresh is already empty.
                        if (page == 1) {
                            adapter.setNewData(adapter.getData());
                        }
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(false);
                    }
                    // As in the ring list, this final call overrides the disable above whenever
                    // lastPage is false.
                    adapter.setEnableLoadMore(!lastPage);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(String err_code, String err_msg, String data) {
                    // A failed next page is asked for again on the next load-more
                    if (page > 1) page--;
                    refreshLayout.setRefreshing(false);
                    adapter.loadMoreComplete();
                }
            });
        }
    }
}
