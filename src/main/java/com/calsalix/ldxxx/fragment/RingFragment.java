/*
 * Hosts a scrollable tab strip over a ViewPager of music categories, plus a search entry.
 * setupPager builds the page adapter from parallel title and index lists and links the tabs to the
 * pager. It also resizes custom tab text on selection and asks for a delayed interstitial ad on
 * each page change. Media playback is released whenever the fragment is reported not visible or
 * its hidden state changes.
 */
package com.calsalix.ldxxx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.activity.SearchMusicActivity;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.adapter.RingPageAdapter;
import com.calsalix.ldxxx.utils.MediaPlayerUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class RingFragment extends Fragment {
    @BindView(R.id.tl)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager viewPager;
    RingPageAdapter pageAdapter;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ring, null);
        // Views and the search click are bound here and released in onDestroy, so unbinder is only
        // set once onCreateView has run.
        unbinder = ButterKnife.bind(this, view);
        setupPager();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void setupPager() {
        // Titles and indices are paired by position: the adapter gets five pages, from index 0
        // with the first title up to index 4 with the last.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("最热", "抖音热歌", "搞笑", "网络流行", "怀旧老歌"));
        ArrayList<Integer> tabIndex = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        pageAdapter = new RingPageAdapter(getChildFragmentManager(), tabIndex, titles);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tabs whose custom view is a TextView are resized, to 16 when selected and
                // 14 when not; tabs without a custom view keep their default size.
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (customView instanceof TextView) {
                        ((TextView) customView).setTextSize(16);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (customView instanceof TextView) {
                        ((TextView) customView).setTextSize(14);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page selection, whether from a swipe or a tab tap, since the tabs
                // drive the pager.
                new AdHelper(getActivity()).showInterstitialAdDelayed("YOUR_AD_CODE_ID");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With five titles the limit is 4, so every category page stays attached rather than being
        // destroyed and rebuilt when swiped away.
        if (titles.size() > 1)
            viewPager.setOffscreenPageLimit(titles.size() - 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback stops when the pager hosting this fragment reports it as not visible.
        if (!isVisibleToUser)
            MediaPlayerUtils.release();
    }

    @OnClick(R.id.tv_search)
    public void clickSearch(View view) {
        startActivity(new Intent(getActivity(), SearchMusicActivity.class));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Released on both hiding and showing, so returning to this fragment starts with no active
        // player.
        MediaPlayerUtils.release();
    }
}
