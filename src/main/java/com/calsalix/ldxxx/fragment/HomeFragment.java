/*
 * Hosts the home screen's tab bar over a horizontal ViewPager whose pages are HomeChildFragment
 * instances built by HomePageAdapter. currentTab and hidden are kept up to date and used to find
 * the visible child in the adapter's fragment cache. Hiding or pausing the fragment calls
 * Jzvd.goOnPlayOnPause, while showing, resuming or selecting a tab calls refreshCurrentItem on
 * that child. created guards onHiddenChanged, which can run before the view and pageAdapter exist.
 */
package com.calsalix.ldxxx.fragment;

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
import butterknife.Unbinder;

import cn.jzvd.Jzvd;

import com.google.android.material.tabs.TabLayout;
import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.adapter.HomePageAdapter;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeFragment extends Fragment {


    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    public ArrayList<MediaDetailsInfo> mediaList = new ArrayList<>();

    public HomePageAdapter pageAdapter;
    public Unbinder binder;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        binder = ButterKnife.bind(this, view);
        // Set after binding and before setupTabs. onHiddenChanged relies on it to know that
        // pageAdapter exists.
        created = true;
        setupTabs();

        return view;
    }

    public boolean created = false;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views and the created flag, so later visibility changes no longer reach
        // them.
        binder.unbind();
        created = false;
    }

    /**
     * Index of the selected pager page. onPageSelected updates it, and it is used to find the
     * child fragment to replay.
     */
    public int currentTab = 0;

    public boolean hidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("isCreate=====" + created + "hidden===========" + hidden);
        this.hidden = hidden;
        // When hidden, the active video player is paused. When shown again, the current child
        // replays its selected item if the adapter has it cached.
        if (created && hidden) {

            Jzvd.goOnPlayOnPause();
        } else if (created && !hidden) {
            HomeChildFragment fragment = (HomeChildFragment) pageAdapter.getFragmentCache().get(currentTab);
            if (fragment != null) {
                fragment.refreshCurrentItem();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs even while this fragment is hidden among its siblings, so the hidden flag
        // keeps it from replaying in a tab the user cannot see.
        if (!hidden) {
            HomeChildFragment fragment = (HomeChildFragment) pageAdapter.getFragmentCache().get(currentTab);
            if (fragment != null) {
                fragment.refreshCurrentItem();
            }
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (created) {
            if (isVisibleToUser) {
                System.out.println("isVisibleToUser===========" + isVisibleToUser);
            }
        }
        System.out.println("isCreate=====" + created + "isVisibleToUser===========" + isVisibleToUser);
    }


    /**
     * Builds the pager and tabs from a list of feed types. Each tab gets the item_home_tab custom
     * view with its title from the adapter, and selection swaps the text style between highlighted
     * and plain. The ButterKnife bindings must already be in place.
     */
    public final void setupTabs() {
        MyApplication.handleMediaList(mediaList);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("动态壁纸");
        titles.add("静态壁纸");

        // The adapter receives a one-entry list. The tab titles come from the adapter, not from
        // titles.
        ArrayList<Integer> types = new ArrayList<>(Arrays.asList(0));

        pageAdapter = new HomePageAdapter(getChildFragmentManager(), types);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pageAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.item_home_tab);
            TextView textView = tabAt.getCustomView().findViewById(R.id.textView);
            // Tab 0 starts highlighted because it is selected first, and the other tabs get the
            // plain style.
            if (i == 0) {
                textView.setTextAppearance(getActivity(), R.style.TextView12_FFEB95_Medium);
            } else {
                textView.setTextAppearance(getActivity(), R.style.TextView12_white9_Medium);
            }
            textView.setText(pageAdapter.getPageTitle(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.textView);
                textView.setTextAppearance(getActivity(), R.style.TextView12_FFEB95_Medium);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.textView);
                textView.setTextAppearance(getActivity(), R.style.TextView12_white9_Medium);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // Moving to page 1 pauses any playing video before that page's child is asked to
                // replay its current item.
                if (position == 1) {
                    Jzvd.goOnPlayOnPause();
                }
                HomeChildFragment fragment = (HomeChildFragment) pageAdapter.getFragmentCache().get(position);
                if (fragment != null) {
                    fragment.refreshCurrentItem();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //0空闲状态  1正在拖拽状态 2 正在自动沉降
                System.out.println("viewPager onPageScrollStateChanged" + state);
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // With two titles the limit is 1, which keeps the neighbouring page alive.
        if (titles.size() > 1) {
            viewPager.setOffscreenPageLimit(titles.size() - 1);
        }
    }
}
