/*
 * Shows a three-column grid of media items loaded through NetRequests.loadHomeResources for the
 * type given in the fragment arguments, with pull-to-refresh and load-more. onCreateView wires the
 * adapter over the shared videos list, installs the listeners and makes the first refresh call.
 * Each successful response is tagged and appended to the adapter, and a null list turns load-more
 * off until the next pull-to-refresh. Tapping an item opens a details activity with the whole list
 * and the tapped position.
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
import com.calsalix.ldxxx.activity.ImageDetailsActivity;
import com.calsalix.ldxxx.activity.VideoDetailsActivity;
import com.calsalix.ldxxx.adapter.HomeListAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.bean.ImageListBean;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.VideoListBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;

import java.util.ArrayList;

public class LocalVideoChildFragment extends Fragment {
    /**
     * Read from the "type" argument: 0 selects video beans and VideoDetailsActivity, and any other
     * value selects image beans and ImageDetailsActivity.
     */
    public int type = 0;
    public RecyclerView recyclerView;
    public ArrayList<MediaDetailsInfo> videos = new ArrayList<>();
    public HomeListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list,null);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        //获取Fragment传值
        if(getArguments()!=null){
            type = getArguments().getInt("type");
        }

        // The field outlives the fragment's view, so it is emptied before a new adapter is built,
        // which keeps a recreated view from showing old items.
        videos.clear();
        //准备数据源
        adapter = new HomeListAdapter(videos);

        GridLayoutManager manager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying first lets the response replace the list instead of
                // appending to it, and re-enabling load-more undoes the setEnableLoadMore(false)
                // left by an earlier null response.
                videos.clear();
                adapter.notifyDataSetChanged();
                adapter.setEnableLoadMore(true);
                refresh();
            }
        });

        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Only asks for more while the adapter still allows it, which stays false after a
                // null response.
                if(adapter.isLoadMoreEnabled()) {
                    refresh();
                }
            }
        }, recyclerView);

        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(type == 0)
                    startActivity(new Intent(getActivity(), VideoDetailsActivity.class).putExtra("videos",videos).putExtra("position",position));
                else
                    startActivity(new Intent(getActivity(), ImageDetailsActivity.class).putExtra("videos",videos).putExtra("position",position));
            }
        });
        // The first load happens as soon as the view is built, without waiting for a user gesture.
        refresh();
        return view;
    }



    /**
     * Every call sends the same arguments, the type and a callback, and both refresh paths and
     * load-more use it. Results are always appended, so pull-to-refresh relies on its own clear
     * beforehand.
     */
    public final void refresh() {
        NetRequests.loadHomeResources(type,new ApiCallback() {
            @Override
            public void onError(String code, String msg, String desc) {
                // Both indicators are stopped on failure so the spinner hides and the adapter can
                // ask for more again.
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();

            }

            @Override
            public void onSuccess(Object data) {
                // The answer is the bean of its kind, as on the home feed.
                ArrayList<MediaDetailsInfo> array = data == null ? null
                        : type == 0 ? ((VideoListBean) data).getVideoList() : ((ImageListBean) data).getPhotoList();
                ArrayList<MediaDetailsInfo> list = new ArrayList<>();
                if(array!=null) {
                    for (MediaDetailsInfo info : array) {
                        // Each item is stamped with a string type: "0" for type 0, and "1" for any
                        // other value, so type 2 also becomes "1".
                        info.setType(""+(type == 0 ? 0 : 1));
                        list.add(info);
                    }
                    //加载更多
                    adapter.loadMoreComplete();
                    adapter.addData(list);

                }
                else {
                    // A null list, including null data, ends loading for good. A non-null empty
                    // list takes the branch above and leaves load-more on.
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                }
                //结束刷新数据
                refreshLayout.setRefreshing(false);
            }
        });
    }

}
