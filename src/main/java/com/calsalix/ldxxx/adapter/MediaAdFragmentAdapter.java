/*
 * ViewPager2 adapter that builds one MediaChildAdFragment per media item and keeps it by position,
 * so pause and play calls can reach the fragment behind a page. Item ids are the items' hash
 * codes, recorded as they are handed out, which is what containsItem checks. playFragment starts
 * the current page's video and counts page changes in PrefsStore. Once that count passes five,
 * playFragment also adds a banner. pauseFragment acts only on the page whose player is Jzvd's
 * current one.
 */
package com.calsalix.ldxxx.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.jzvd.Jzvd;

import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.fragment.MediaChildAdFragment;
import com.calsalix.ldxxx.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaAdFragmentAdapter extends FragmentStateAdapter {
    public ArrayList<MediaDetailsInfo> items = new ArrayList<>();
    public HashMap<Integer, MediaChildAdFragment> fragmentCache = new HashMap<>();
    public int type;
    public int currentPosition = -1;
    public ArrayList<Long> itemIds = new ArrayList<>();
    public Context context;

    public MediaAdFragmentAdapter(Context context,
                                  @NonNull Fragment fragment,
                                  ArrayList<MediaDetailsInfo> items,
                                  int type
    ) {
        super(fragment);
        this.context = context;
        // The caller's list is kept by reference rather than copied; null leaves the empty list.
        if (items != null)
            this.items = items;
        this.type = type;
    }

    /**
     * 根据 getItemId 记录过的 id 判断是否包含该项
     */
    @Override
    public boolean containsItem(long itemId) {
        // An id counts as present only after getItemId has returned it; the list can hold
        // duplicates, because every getItemId call appends.
        return itemIds != null && itemIds.size() > 0 && itemIds.contains(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (fragmentCache.containsKey(position) && fragmentCache.get(position) != null) {
            return fragmentCache.get(position);
        }
        MediaChildAdFragment fragment = new MediaChildAdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", items.get(position));
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        // currentPosition is captured only when the fragment is first created; cached fragments
        // keep the old value.
        bundle.putInt("currentPosition", currentPosition);
        fragment.setArguments(bundle);
        fragmentCache.put(position, fragment);
        return fragment;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        long id = items.get(position).hashCode();
        itemIds.add(id);
        return id;
    }

    public void clearCache() {
        // Call this when the data behind positions changes. Otherwise createFragment returns the
        // old cached fragment, holding the old item, for a reused position.
        itemIds.clear();
        fragmentCache.clear();
    }


    public void pauseFragment(int lastPosition) {
        if (fragmentCache.containsKey(lastPosition) && fragmentCache.get(lastPosition) != null
                && fragmentCache.get(lastPosition).videoPlayer == Jzvd.CURRENT_JZVD) {
            Jzvd.goOnPlayOnPause();
        }
    }

    public void playFragment(int currentItem) {
        if (fragmentCache.containsKey(currentItem) && fragmentCache.get(currentItem) != null) {
            System.out.println("play===========:");
            fragmentCache.get(currentItem).playVideo();
        }
        // The count is read before it is raised below. For example, with a count of 5, moving to a
        // new page shows no banner and raises the count to 6, so the next new page gets one.
        if (PrefsStore.getFeedUse(context) > 5 && fragmentCache.containsKey(currentItem) && fragmentCache.get(currentItem) != null) {
            fragmentCache.get(currentItem).initBannerAd();
        }
        // Calling again for the page that is already current does not count as another use.
        if (this.currentPosition != currentItem) {
            PrefsStore.setFeedUse(context, PrefsStore.getFeedUse(context) + 1);
        }
        this.currentPosition = currentItem;
    }

    public void setItems(ArrayList<MediaDetailsInfo> items) {
        if (items != null) {
            this.items = items;
        }
        this.notifyDataSetChanged();
    }
}
