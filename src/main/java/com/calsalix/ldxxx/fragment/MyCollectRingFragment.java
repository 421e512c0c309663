/*
 * Shows a list of audio items, either fetched page by page from the server or read from stored
 * audio history when the arguments ask for history. onCreateView reads the arguments, wires the
 * adapter and listeners and starts the first loadData; refresh and load-more both funnel into
 * loadData with the page field set first, so page must be right before each call. Row taps toggle
 * playback in the adapter, while the child buttons like an item, start a reward-video flow with
 * its id and audio URL, or record it in history and post an EB_SetRing event.
 */
package com.calsalix.ldxxx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calsalix.ldxxx.R;
import com.belranex.answer.model.MusicItemBean;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.adapter.MyCollectMusicListAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.bean.EB_SetRing;
import com.calsalix.ldxxx.bean.MusicListBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.MediaPlayerUtils;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyCollectRingFragment extends Fragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MyCollectMusicListAdapter adapter;
    /**
     * type is sent unchanged to loadResourceList; page counts from 1, and lastPage mirrors the
     * last successful response and gates load-more.
     */
    public int type = 0;
    public int page = 1;
    public boolean lastPage = false;
    public ArrayList<MusicItemBean> musicList = new ArrayList<>();
    /**
     * Set from the isFromHistory argument; when true the list comes from PrefsStore, no load-more
     * listener is installed and the paging fields go unused.
     */
    public boolean fromHistory = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        if (getArguments() != null) {
            // The cast unboxes whatever is stored under "type", so callers that pass arguments
            // must put an int there; a missing key yields null and fails on unboxing.
            type = (int) getArguments().get("type");
            fromHistory = getArguments().getBoolean("isFromHistory");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyCollectMusicListAdapter(musicList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. Playback is released first so nothing keeps playing
                // for a row that is about to disappear, then the rows are cleared and redrawn
                // empty before the reload fills them.
                page = 1;
                MediaPlayerUtils.release();
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyCollectRingFragment.this.adapter.togglePlay(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_like:
                        toggleLike(position);
                        break;
                    case R.id.ll_download:
                        new AdHelper(getActivity()).showRewardVideo(MyCollectRingFragment.this.adapter.getData().get(position).getId(),
                                MyCollectRingFragment.this.adapter.getData().get(position).getAudioUrl(),
                                5,
                                2);
                        break;
                    case R.id.ll_ring:
                        // The item is saved into the same audio history that history mode reads in
                        // loadData, and only then is the event posted.
                        PrefsStore.addAudioHistory(getActivity(), MyCollectRingFragment.this.adapter.getData().get(position));
                        EventBus.getDefault().post(new EB_SetRing(MyCollectRingFragment.this.adapter.getData().get(position).getId(),
                                MyCollectRingFragment.this.adapter.getData().get(position).getAudioUrl()));
                        break;
                }
                return false;
            }
        });
        if (!fromHistory) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Without the lastPage check, scrolling to the bottom after the final page
                    // would request a page past the end.
                    if (!lastPage) {
                        page++;
                        loadData();
                    }
                }
            }, recyclerView);
        }
        loadData();
        return view;
    }

    /**
     * 点赞
     *
     * @param position 点赞的条目
     */
    public final void toggleLike(int position) {
        // Sends the opposite of the row's current like flag; the local flag is flipped only in
        // onSuccess, so a failed request leaves the row unchanged. Example: a row with isLike
        // false sends true, and on success it becomes liked and only that row is redrawn via
        // notifyItemChanged.
        NetRequests.updateVideoOperation(adapter.getData().get(position).getId(),
                !adapter.getData().get(position).isLike(),
                2, new ApiCallback() {
                    @Override
                    public void onSuccess(Object content) {
                        ToastUtils.showToast(getActivity(), "操作成功！");
                        adapter.getData().get(position).setLike(!adapter.getData().get(position).isLike());
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(String err_code, String err_msg, String data) {
                        ToastUtils.showToast(getActivity(), "操作失败！");
                    }
                });
    }


    /**
     * 加载收藏列表
     */
    public final void loadData() {
        // History mode replaces musicList with the stored history, hands that list to the adapter,
        // then turns load-more off and stops the spinner, since history has no further pages.
        if (fromHistory) {
            musicList = PrefsStore.getAudioHistory(getActivity());
            adapter.setNewData(musicList);
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(false);
            refreshLayout.setRefreshing(false);
        } else {
            NetRequests.loadResourceList(type,
                    page, new ApiCallback() {
                        @Override
                        public void onSuccess(Object content) {
                            ArrayList<MusicItemBean> list = new ArrayList<>();
                            MusicListBean musicListBean = (MusicListBean) content;
                            if (musicListBean != null) {
                                lastPage = musicListBean.isLastPage();
                                list = musicListBean.getMusicList();
                            }
                            // Non-empty pages are appended. An empty page 1 clears the adapter; an
                            // empty later page leaves the rows as they are.
                            if (list != null && list.size() > 0) {
                                adapter.loadMoreComplete();
                                adapter.addData(list);
                            } else {
                                if (page == 1) {
                                    adapter.setNewData(null);
                                }
                                adapter.loadMoreComplete();
                                adapter.setEnableLoadMore(false);
                            }
                            // This call settles the final load-more state from lastPage alone, so
                            // the disable in the empty branch holds only when the server also
                            // reported the last page.
                            adapter.setEnableLoadMore(!lastPage);
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(String err_code, String err_msg, String data) {
                            // Errors stop the spinner; a failed next page is asked for again on
                            // the next load-more.
                            if (page > 1) page--;
                            refreshLayout.setRefreshing(false);
                            adapter.loadMoreComplete();
                        }
                    });
        }
    }
}
