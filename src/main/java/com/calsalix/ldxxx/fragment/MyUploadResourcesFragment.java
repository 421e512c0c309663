/*
 * Shows the user's uploaded videos or images in a three-column grid, loaded page by page from
 * loadUploadResources. onCreateView reads type, builds the adapter over mediaList and calls
 * loadData once; refresh and load-more set page before calling it again. Each response is cast by
 * type and appended when non-empty, and it sets load-more from lastPage, while taps open
 * WallpaperDetailsActivity with the list and the position.
 */
package com.calsalix.ldxxx.fragment;

import android.content.Intent;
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
import com.calsalix.ldxxx.activity.WallpaperDetailsActivity;
import com.calsalix.ldxxx.adapter.MyCollectWallpaperListAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.bean.ImageListBean;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.VideoListBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;

import java.util.ArrayList;

public class MyUploadResourcesFragment extends Fragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MyCollectWallpaperListAdapter adapter;
    public int type = 0;
    public ArrayList<MediaDetailsInfo> mediaList = new ArrayList<>();
    /**
     * Uploads are requested starting from page 1, as every list of the server is.
     */
    public int page = 1;
    public boolean lastPage = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        if (getArguments() != null) {
            // Without arguments type stays 0, the video mode; getInt also returns 0 when the key
            // is missing.
            type = getArguments().getInt("type");
        }
        // Cleared because the field survives when only the view is recreated; otherwise old rows
        // would come before the first reloaded page.
        mediaList.clear();
        adapter = new MyCollectWallpaperListAdapter(mediaList, type);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh empties the rows and re-enables load-more before reloading page 1, so
                // a list that had reached its end can page again.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                adapter.setEnableLoadMore(true);
                loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check relies on loadData leaving the adapter's flag at !lastPage.
                if (adapter.isLoadMoreEnabled()) {
                    page++;
                    loadData();
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The ArrayList goes through the Serializable putExtra overload, so every
                // MediaDetailsInfo in it is serialized into the intent.
                startActivity(new Intent(getActivity(), WallpaperDetailsActivity.class)
                        .putExtra("list", mediaList)
                        .putExtra("position", position)
                        .putExtra("type", type)
                );
            }
        });
        loadData();
        return view;
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        NetRequests.loadUploadResources(type, page, new ApiCallback() {
            @Override
            public void onSuccess(Object content) {
                ArrayList<MediaDetailsInfo> list = new ArrayList<>();
                // Type 0 reads a VideoListBean and any other type an ImageListBean; the callback's
                // content must be of the matching class for the cast to succeed.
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
                // Unlike the collection lists, an empty first page here leaves the adapter
                // untouched; after a refresh it already holds no rows.
                if (list != null && list.size() > 0) {
                    adapter.loadMoreComplete();
                    adapter.addData(list);
                } else {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                }
                // Overrides the disable in the empty branch unless lastPage is true, so the
                // server's flag alone decides whether paging continues.
                adapter.setEnableLoadMore(!lastPage);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String err_code, String err_msg, String data) {
                // Failure stops the spinner and keeps the rows already shown; a failed next page
                // is asked for again on the next load-more.
                if (page > 1) page--;
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
            }
        });
    }
}
