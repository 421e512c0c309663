/*
 * Shows a tabbed pager of collected items, or of setting history when fromHistory is true; the
 * flag switches the title and is passed to the adapter. start passes the first tab index and the
 * flag. initView reads them, builds MyCollectAdapter over the values 0 and 2, and links the
 * TabLayout to the ViewPager. It selects the requested page last.
 */
package com.calsalix.ldxxx.activity;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.adapter.MyCollectAdapter;
import com.calsalix.ldxxx.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class MyCollectActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;


    public int index = 0;
    public MyCollectAdapter pagerAdapter;
    public boolean fromHistory = false;

    public static void start(Context context, int index, boolean fromHistory) {
        context.startActivity(new Intent(context, MyCollectActivity.class).putExtra("index", index).putExtra("isFromHistory", fromHistory));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        if (getIntent().getExtras() != null) {
            index = getIntent().getExtras().getInt("index");
            fromHistory = getIntent().getExtras().getBoolean("isFromHistory");
        }

        // fromHistory picks the setting-history title over the collection title.
        setTitleText(fromHistory ? "设置历史" : "我的收藏");

        ArrayList<Integer> list = new ArrayList<>(Arrays.asList(0, 2));
        pagerAdapter = new MyCollectAdapter(getSupportFragmentManager(), list, fromHistory);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab selection also moves the pager directly, on top of the syncing set up by
        // setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Keeps pages up to two positions away from the current one alive.
        viewPager.setOffscreenPageLimit(2);
        // Applied after the adapter is attached; ViewPager clamps an index outside the adapter's
        // range.
        viewPager.setCurrentItem(index);
    }
}
