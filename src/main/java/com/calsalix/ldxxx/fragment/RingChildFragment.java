/*
 * Shows one paged category of music items in a pull-to-refresh list, with the category number
 * taken from the "type" argument. onCreateView wires the adapter and listeners and fires the first
 * request. After that, refresh, load-more and the request callbacks share page, lastPage and
 * musicList to decide what is fetched next and when load-more stops. Item clicks toggle playback,
 * and child clicks like an item through the server, start a reward video for download, or record
 * history and post a ring-setting event.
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
import com.calsalix.drawad.adUtils.AdHelper;
import com.belranex.answer.model.MusicItemBean;
import com.calsalix.ldxxx.adapter.MusicListAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.bean.EB_SetRing;
import com.calsalix.ldxxx.bean.MusicListBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RingChildFragment extends Fragment {
    /**
     * Category number sent with each list request; stays 0 when the fragment has no arguments.
     */
    private int type = 0;
    /**
     * One-based page to request next; refresh resets it to 1 and load-more raises it before
     * requesting.
     */
    private int page = 1;
    private boolean lastPage = false;
    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private MusicListAdapter adapter;
    /**
     * The list handed to the adapter at creation; refresh clears this same list object before
     * reloading.
     */
    ArrayList<MusicItemBean> musicList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ring_child, null);
        refreshLayout = view.findViewById(R.id.sw);
        recyclerView = view.findViewById(R.id.recyclerView);

        if (getArguments() != null)
            type = (int) getArguments().get("type");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MusicListAdapter(musicList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page before the request makes refresh always fetch page 1, and
                // clearing the old rows keeps the new page from being appended after them.
                page = 1;
                musicList.clear();
                adapter.notifyDataSetChanged();
                loadMusicList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RingChildFragment.this.adapter.togglePlay(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MusicListAdapter musicAdapter = RingChildFragment.this.adapter;
                switch (view.getId()) {
                    case R.id.ll_like:
                        toggleLike(position);
                        break;
                    case R.id.ll_download:
                        // Passes the item's id and audio URL to the reward-video helper together
                        // with two fixed numeric arguments.
                        new AdHelper(getActivity()).showRewardVideo(musicAdapter.getData().get(position).getId(), musicAdapter.getData().get(position).getAudioUrl(), 5, 2);
                        break;
                    case R.id.ll_ring:
                        // History is written before the event is posted, so the item is recorded
                        // whether or not any subscriber acts on the event.
                        PrefsStore.addAudioHistory(getActivity(), musicAdapter.getData().get(position));
                        EventBus.getDefault().post(new EB_SetRing(musicAdapter.getData().get(position).getId(), musicAdapter.getData().get(position).getAudioUrl()));
                        break;
                }
                return false;
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ignores requests the adapter makes after the last page; with page 2 loaded and
                // lastPage false, the next request asks for page 3.
                if (!lastPage) {
                    page += 1;
                    loadMusicList();
                }
            }
        }, recyclerView);

        loadMusicList();
        return view;
    }

    /**
     * Requests the current page for this type. On success the list is appended and the load-more
     * and refresh states are closed. On failure both are closed too, and a failed next page is
     * asked for again on the next load-more.
     */
    private void loadMusicList() {
        NetRequests.loadMusicList(type, page, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                MusicListBean musicListBean = (MusicListBean) data;
                if (musicListBean != null) {
                    lastPage = musicListBean.isLastPage();
                }
                adapter.loadMoreComplete();
                if (musicListBean != null && musicListBean.getMusicList() != null) {
                    adapter.addData(musicListBean.getMusicList());
                }
                refreshLayout.setRefreshing(false);
                // Load-more is switched off once the server reports the last page, and back on
                // after a refresh that returns a non-final page.
                adapter.setEnableLoadMore(!lastPage);
            }

            @Override
            public void onError(String code, String message, String cause) {
                // Rolls back the increment made by load-more: if page 3 fails, page returns to 2
                // and the next load-more asks for 3 again, while a failed refresh stays on page 1.
                if (page > 1) page -= 1;
                adapter.loadMoreComplete();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the opposite of the item's current like flag. The local flag is flipped and the row
     * redrawn only after the server reports success, so a failure leaves the row as it was.
     */
    private void toggleLike(int position) {
        NetRequests.updateVideoOperation(adapter.getData().get(position).getId(), !adapter.getData().get(position).isLike(), 2, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(getActivity(), "操作成功！");
                adapter.getData().get(position).setLike(
                        !adapter.getData().get(position).isLike());
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(String code, String message, String cause) {
                ToastUtils.showToast(getActivity(), "操作失败！");
            }
        });
    }
}
