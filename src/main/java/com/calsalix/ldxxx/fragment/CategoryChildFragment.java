/*
 * Shows a two-column grid of media items for one category and one type (0 or 1, read from the
 * arguments), loading pages from NetRequests.loadResourceByType. Pull-to-refresh empties the
 * adapter and restarts at page 1. The adapter's load-more callback advances page and fetches the
 * next one. Each response appends its items and leaves load-more enabled only while the server has
 * not flagged the last page. Tapping an item whose layout type is 0 opens MediaDetailsActivity
 * with the list, the tapped position and the paging state.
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
import com.calsalix.ldxxx.adapter.CategoryChildListAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.bean.ImageListBean;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.VideoListBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;

import java.util.ArrayList;

public class CategoryChildFragment extends Fragment {
    public CategoryChildListAdapter adapter;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public int type = 0;//0=视频，1=图片
    public ArrayList<MediaDetailsInfo> mediaList = new ArrayList<>();
    /**
     * A 1-based number for the page last requested; load-more raises it and onError lowers it
     * again.
     */
    public int page = 1;
    public boolean lastPage = false;
    public int categoryId = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        if (getArguments() != null) {
            type = getArguments().getInt("type");
            categoryId = getArguments().getInt("categoryId");
        }

        // Fragment fields outlive a recreated view, so the list is emptied here to stop old items
        // showing again after the view returns.
        mediaList.clear();
        adapter = new CategoryChildListAdapter(mediaList, type);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The data is cleared and page reset to 1 before loadData, and load-more is turned
                // back on because the previous list may have reached its last page.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                adapter.setEnableLoadMore(true);
                page = 1;
                loadData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page only advances while load-more is enabled, so a disabled adapter cannot skip
                // page numbers.
                if (adapter.isLoadMoreEnabled()) {
                    page = page + 1;
                    loadData();
                }
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are looked up in mediaList by the adapter position, so only items whose
                // layout type is 0 open the details screen.
                if (mediaList.get(position).getLayoutType() == 0) {
                    MediaDetailsActivity.start(getActivity(), type, mediaList, position, page, categoryId);
                }
            }
        });

        loadData();
        return view;
    }

    public final void loadData() {
        // type picks the bean onSuccess casts to: 0 expects VideoListBean and any other value
        // ImageListBean.
        NetRequests.loadResourceByType(type, page, categoryId, new ApiCallback() {
            @Override
            public void onError(String code, String msg, String body) {
                // A failed next page is asked for again on the next load-more
                if (page > 1) {
                    page = page - 1;
                }
                // Both the refresh spinner and the load-more footer stop on error, so either
                // trigger can run again.
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
            }

            @Override
            public void onSuccess(Object data) {

                // If model is null, temp stays empty and the empty-list branch runs, while
                // lastPage keeps its previous value.
                ArrayList<MediaDetailsInfo> temp = new ArrayList<>();
                if (type == 0) {
                    VideoListBean model = (VideoListBean) data;
                    if (model != null) {
                        lastPage = model.isLastPage();
                        temp = model.getVideoList();
                    }
                } else {
                    ImageListBean model = (ImageListBean) data;
                    if (model != null) {
                        lastPage = model.isLastPage();
                        temp = model.getPhotoList();
                    }
                }
                if (temp != null && temp.size() > 0) {
                    adapter.loadMoreComplete();
                    adapter.addData(temp);
                } else {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                }
                // Load-more ends up following the response's last-page flag.
                adapter.setEnableLoadMore(!lastPage);

                refreshLayout.setRefreshing(false);
            }
        });


    }
}
