/*
 * Pager adapter for the local media tabs: one page per title, each a LocalVideoChildFragment
 * created once per position and cached, with the page title taken from the same array.
 */
package com.calsalix.ldxxx.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calsalix.ldxxx.fragment.LocalVideoChildFragment;

import java.util.HashMap;

/**
 * 本地列表
 */
public class LocalVideosPageAdapter extends FragmentPagerAdapter {
    public String[] titles;
    public int count;

    public LocalVideosPageAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        // The count is read once here, so it follows the array's length at construction; a null
        // array fails here with NullPointerException.
        count = titles.length;
    }

    public HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    public final Fragment createFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        Bundle bundle = new Bundle();
        // The type argument is the page index, which LocalVideoChildFragment reads as an int.
        bundle.putInt("type", position);
        // Arguments are attached only on first creation; later calls return the cached fragment as
        // it is.
        if (fragment == null) {
            fragment = new LocalVideoChildFragment();
            fragment.setArguments(bundle);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
