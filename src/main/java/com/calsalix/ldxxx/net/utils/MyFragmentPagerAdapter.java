/*
 * Pager adapter that serves pages and their titles from two public lists, matched by index. Both
 * lists must be set before the pager asks for a count, and titles needs an entry for every
 * fragment.
 */
package com.calsalix.ldxxx.net.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments;
    public ArrayList<String> titles;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    protected MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
