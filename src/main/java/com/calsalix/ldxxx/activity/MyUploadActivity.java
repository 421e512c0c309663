/*
 * Builds a fixed tab bar over a pager whose adapter gets the type list 0, 1, 2, one page per type.
 */
package com.calsalix.ldxxx.activity;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.adapter.MyUploadAdapter;
import com.calsalix.ldxxx.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的上传: tabs of dynamic wallpapers, static wallpapers and ringtones (MyUploadAdapter), on the
 * same tabLayout and viewPager as MyCollectActivity.
 */
public class MyUploadActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    public MyUploadAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        setTitleText("我的上传");
        pagerAdapter = new MyUploadAdapter(getSupportFragmentManager(), new ArrayList<>(Arrays.asList(0, 1, 2)));
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // A limit of 2 with three pages keeps every page alive, so switching tabs never rebuilds
        // one.
        viewPager.setOffscreenPageLimit(2);
    }
}
