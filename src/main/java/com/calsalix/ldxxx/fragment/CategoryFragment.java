/*
 * Builds a scrollable TabLayout over a ViewPager of category pages, using the fixed video list
 * when the "type" argument is 0 and the photo list otherwise. ButterKnife binds the two views in
 * onCreateView and releases them in onDestroy. setupTabs hands a copy of the chosen list to a
 * CategoryAdapter on the child fragment manager and links the tabs to the pager. It resizes custom
 * tab text on selection and asks AdHelper for a delayed interstitial each time a page becomes
 * selected.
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

import com.google.android.material.tabs.TabLayout;
import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.adapter.CategoryAdapter;
import com.calsalix.ldxxx.bean.CategoryBean;

import java.util.ArrayList;
import java.util.Arrays;

public class CategoryFragment extends Fragment {
    public int type = 0;
    public Unbinder unbinder;

    @BindView(R.id.TabLayout_Of_Dynamic)
    public TabLayout tabLayoutOfDynamic;

    @BindView(R.id.ViewPager_Of_Dynamic)
    public ViewPager viewPagerOfDynamic;

    public CategoryAdapter categoryAdapter;
    /**
     * Tabs appear in the order of these lists.
     */
    public ArrayList<CategoryBean> videoCategories = new ArrayList<>(Arrays.asList(
            new CategoryBean(1, "简约", 0),
            new CategoryBean(2, "炫酷", 0),
            new CategoryBean(3, "风景", 0),
            new CategoryBean(4, "美女", 0),
            new CategoryBean(5, "明星", 0),
            new CategoryBean(6, "动漫", 0),
            new CategoryBean(7, "宠物", 0),
            new CategoryBean(8, "游戏", 0)
    ));
    public ArrayList<CategoryBean> photoCategories = new ArrayList<>(Arrays.asList(
            new CategoryBean(1, "头像"),
            new CategoryBean(2, "抽象"),
            new CategoryBean(3, "简约"),
            new CategoryBean(4, "动漫"),
            new CategoryBean(5, "可爱"),
            new CategoryBean(6, "美女"),
            new CategoryBean(7, "明星"),
            new CategoryBean(8, "影视"),
            new CategoryBean(9, "情侣")
    ));

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_fragment_dynamic, null);
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // The value is cast to int, so arguments that lack "type" make this unboxing throw a
            // NullPointerException; any caller that supplies arguments must include it.
            type = (int) getArguments().get("type");
        }

        setupTabs(tabLayoutOfDynamic, viewPagerOfDynamic, categoryAdapter);


        return view;
    }

    public final void setupTabs(TabLayout tabLayout, final ViewPager viewPager, CategoryAdapter categoryAdapter) {
        ArrayList<CategoryBean> list = new ArrayList<>();
        // The chosen list is copied, so the adapter never holds the field list itself.
        list.addAll(type == 0 ? videoCategories : photoCategories);

        // The child fragment manager is used because the category pages are nested inside this
        // fragment.
        viewPager.setAdapter(new CategoryAdapter(getChildFragmentManager(), list, type));
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                View v = tab.getCustomView();
                // Only custom views that are TextViews are resized, to 16 sp when selected and 14
                // sp when not; tabs without a custom view keep their size.
                if (v != null && v instanceof TextView) {
                    ((TextView) v).setTextSize(16);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null && v instanceof TextView) {
                    ((TextView) v).setTextSize(14);
                }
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
            public void onPageScrollStateChanged(int state) {
                // dragging is true only while the user's finger is moving the pager, and pageIndex
                // keeps the last selected position.
                dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                // A new AdHelper is made on every selection, so each swipe or tab change requests
                // an ad.
                new AdHelper(getActivity()).showInterstitialAdDelayed("YOUR_AD_SLOT_ID");
            }

        });

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // 0 is already the pager's default item, so this call fires no page-selected callback and
        // no ad on first display.
        viewPager.setCurrentItem(0);
    }


    public boolean dragging;
    public int pageIndex;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bindings live until the fragment itself is destroyed; calling unbind a second time
        // throws.
        unbinder.unbind();
    }
}
