/*
 * Supplies one ringtone list page per entry in types. Each page is a child fragment that gets its
 * type in a bundle and is cached by position. Page titles are read by index from the titles list
 * passed in.
 */
package com.calsalix.ldxxx.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calsalix.ldxxx.fragment.RingChildFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 铃声列表二级fragment适配器
 */
public class RingPageAdapter extends FragmentPagerAdapter {

    public ArrayList<Integer> types = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public int count ;

    public RingPageAdapter(final FragmentManager fm, ArrayList<Integer> types, ArrayList<String> titles) {
        super(fm);
        // count is fixed at construction, and titles must be at least as long for getPageTitle to
        // serve every page.
        count = types.size();
        this.types = types ;
        this.titles = titles ;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(final int position) {
        return "" + titles.get(position);
    }


    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(final int position) {
        return createFragment(position);
    }

    public HashMap<Integer, Fragment> fragments = new HashMap<>();

    public final Fragment createFragment(int position) {

        Fragment  fragment = fragments.get(position);

        // A bundle is built on every call but only used when a new fragment is made.
        Bundle bundle = new Bundle();
        bundle.putInt("type",types.get(position));

        // The map is written only when a fragment is created, so each position keeps its first
        // instance.
        if(fragment == null){
            fragment = new RingChildFragment();
            fragment.setArguments(bundle);
            fragments.put(position,fragment);
        }

        return fragment;
    }

}
