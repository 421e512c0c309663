/*
 * Supplies the pages of the favourites screen: position 0 gets a wallpaper fragment and every
 * later position a ring fragment. Each fragment is created once and cached by position. It
 * receives a bundle with its type from types and the fromHistory flag. getCount is the size of
 * types at construction, while titles holds two entries, so getPageTitle serves positions 0 and 1.
 */
package com.calsalix.ldxxx.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calsalix.ldxxx.fragment.MyCollectRingFragment;
import com.calsalix.ldxxx.fragment.MyCollectWallpaperFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 *  我的收藏二级适配器
 */
public class MyCollectAdapter extends FragmentPagerAdapter {

    public boolean fromHistory = false;
    public ArrayList<Integer> types = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<String>(Arrays.asList(
        "壁纸","铃声"
    ));
    public int count ;

    public MyCollectAdapter(FragmentManager fm, ArrayList<Integer> types,boolean fromHistory) {
        super(fm);
        this.fromHistory = fromHistory;
        // count is fixed here, so adding to the shared types list later does not change getCount.
        count = types.size();
        this.types = types ;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "" + titles.get(position);
    }


    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item when it has no fragment for the position; the map
        // then hands back the instance made earlier.
        return createFragment(position);
    }

    /**
     * 按位置保存创建过的fragment
     */
    public HashMap<Integer, Fragment> fragments = new HashMap<>();

    public final Fragment createFragment(int position) {

        Fragment  fragment = fragments.get(position);

        // A fresh bundle is built on every call, but it is only attached when a new fragment is
        // created; a cached fragment keeps its first arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("type",types.get(position));
        bundle.putBoolean("isFromHistory", fromHistory);
        // Position 0 is the only one that gets the wallpaper fragment.
        if(fragment == null && position < 1){
            fragment = new MyCollectWallpaperFragment();
            fragment.setArguments(bundle);
        }else if (fragment == null) {
            //铃声是最后一个
            fragment = new MyCollectRingFragment();
            fragment.setArguments(bundle);
        }
        // Each position keeps the fragment first created for it.
        fragments.put(position,fragment);

        return fragment;
    }

}
