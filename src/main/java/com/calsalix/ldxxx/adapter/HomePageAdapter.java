/*
 * Pager adapter for the home tabs that creates one HomeChildFragment per entry in the types list
 * and hands it that type. Titles come from a fixed two-entry list, indexed by the same position.
 */
package com.calsalix.ldxxx.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calsalix.ldxxx.fragment.HomeChildFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HomePageAdapter extends FragmentPagerAdapter {
    public ArrayList<Integer> types = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>(Arrays.asList("动态壁纸", "静态壁纸"));
    public int count;

    public HomePageAdapter(FragmentManager fm, ArrayList<Integer> types) {
        super(fm);
        // The page count is fixed here from the list's size, so changing the types list later does
        // not change getCount.
        count = types.size();
        this.types = types;
    }

    public HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    public final Fragment createFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("type", types.get(position));
        // Arguments are set only when the fragment is first created and cached. A later call for
        // the same position returns it unchanged, even if types has since changed.
        if (fragment == null) {
            fragment = new HomeChildFragment();
            fragment.setArguments(bundle);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public HashMap<Integer, Fragment> getFragmentCache() {
        return fragmentCache;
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
        return titles.get(position) + "";
    }
}
