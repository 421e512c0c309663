/*
 * A full-screen search screen for music. Each edit in the search box, and each tap on the search
 * button, stops any playing audio and sends the trimmed text to NetRequests.searchResources. An
 * accepted reply is parsed into MusicItemBean rows in musicList, which the adapter then shows. A
 * tap on a row asks the adapter to toggle playback. Taps on a row's download, ring or like buttons
 * start a reward video, store history and post an EB_SetRing event, or send a like change. A reply
 * is dropped unless its query still matches the box text when it arrives.
 */
package com.calsalix.ldxxx.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsalix.ldxxx.R;
import com.belranex.answer.model.MusicItemBean;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.adapter.MusicListAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.bean.EB_SetRing;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.JsonUtils;
import com.calsalix.ldxxx.utils.MediaPlayerUtils;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMusicActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.et_search)
    public EditText et_search;

    public MusicListAdapter adapter;
    /**
     * The adapter is built on this list, and it is refilled only by an accepted, non-empty search
     * reply. An empty query or an empty reply hands null to the adapter and leaves this list as it
     * was.
     */
    public ArrayList<MusicItemBean> musicList = new ArrayList<>();

    @OnClick(R.id.img_back)
    public void clickBack(View view) {
        finish();
    }

    @OnClick(R.id.tv_search)
    public void clickSearch() {
        search();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens. STATE_HIDDEN
        // keeps the keyboard closed when the screen first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the layout extends under the status bar, and the status bar is made
            // transparent so the content shows through it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_search_music);

        // Binding must follow setContentView so the views exist. It must also come before
        // setupList, which uses recyclerView and et_search straight away.
        ButterKnife.bind(this);

        setupList();
    }

    public final void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MusicListAdapter(musicList);
        recyclerView.setAdapter(adapter);

        // Every change to the text runs a full search. Typing "abc" sends three requests, for "a",
        // "ab" and "abc", and the stale-query check in search drops any reply that arrives after
        // the box has moved on.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                //播放音乐
                SearchMusicActivity.this.adapter.togglePlay(position);
            }
        });
        // The row is read again from adapter.getData() at the moment of the click, so the position
        // refers to the rows currently shown.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.ll_download) {//下载
                    new AdHelper(SearchMusicActivity.this).showRewardVideo(SearchMusicActivity.this.adapter.getData().get(position).getId(), SearchMusicActivity.this.adapter.getData().get(position).getAudioUrl(), 5, 2);
                } else if (id == R.id.ll_ring) {//设置铃声
                    // The item is added to the audio history before the set-ring event is posted.
                    PrefsStore.addAudioHistory(SearchMusicActivity.this, SearchMusicActivity.this.adapter.getData().get(position));
                    EventBus.getDefault().post(new EB_SetRing(SearchMusicActivity.this.adapter.getData().get(position).getId(), SearchMusicActivity.this.adapter.getData().get(position).getAudioUrl()));
                } else if (id == R.id.ll_like) {//喜欢
                    toggleLike(position);
                }
                return false;
            }
        });
    }

    /**
     * Sends the inverse of the item's current like flag. The tapped item takes the sent flag only
     * after the server reports success, so a failure leaves the row unchanged, and a new search
     * meanwhile changes no other row.
     */
    public final void toggleLike(final int position) {
        final MusicItemBean item = adapter.getData().get(position);
        // The flag sent is the opposite of the current one: a liked item sends false and an
        // unliked one sends true.
        final boolean like = !item.isLike();
        NetRequests.updateVideoOperation(
                item.getId(),
                like, 2, new ApiCallback() {

                    @Override
                    public void onSuccess(Object t) {
                        ToastUtils.showToast(SearchMusicActivity.this, "操作成功！");
                        item.setLike(like);
                        // The whole list is redrawn rather than one row, so the tapped row shows
                        // its new flag wherever it now sits.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String code, String msg, String extra) {
                        ToastUtils.showToast(SearchMusicActivity.this, "操作失败！");
                    }
                });

    }

    public final void search() {
        // Playback is released before anything else. Any change to the query, even clearing it,
        // stops the preview that was playing.
        MediaPlayerUtils.release();
        // Text made only of spaces trims to empty. In that case the rows are cleared and no
        // request is sent.
        if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
            adapter.setNewData(null);
            return;
        }
        // The trimmed query is captured for the callback. There it is compared with the box text
        // as it stands when the reply arrives.
        final String query = et_search.getText().toString().trim();
        NetRequests.searchResources(query,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        // A reply to an earlier query than the box now holds is dropped
                        if (!query.equals(et_search.getText().toString().trim())) {
                            return;
                        }
                        // The callback is expected to deliver a JSONArray for this request. A null
                        // or empty array clears the rows.
                        JSONArray jsonArray = (JSONArray) t;
                        if (jsonArray == null || jsonArray.length() == 0) {
                            adapter.setNewData(null);
                            return;
                        }
                        // The list is cleared only once a usable reply has arrived, so the earlier
                        // results stay on screen until then.
                        musicList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Each element is turned back into JSON text and mapped by
                                // JsonUtils. An element that throws JSONException is logged and
                                // skipped, so a reply of five elements with one bad entry yields
                                // four rows.
                                musicList.add(JsonUtils.fromJson(object.toString(), MusicItemBean.class));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.setNewData(musicList);
                    }

                    // Errors are ignored, so the rows from the previous search stay on screen.
                    @Override
                    public void onError(String code, String msg, String extra) {
                    }
                });
    }
}
