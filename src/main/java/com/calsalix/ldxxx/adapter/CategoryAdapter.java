/*
 * Pager adapter that gives each category one CategoryChildFragment, passing the category id and
 * the adapter-wide type in its arguments. Page count and titles come from the same categories
 * list, so they stay aligned by index.
 */
package com.calsalix.ldxxx.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calsalix.ldxxx.bean.CategoryBean;
import com.calsalix.ldxxx.fragment.CategoryChildFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends FragmentPagerAdapter {
    public int type;
    public ArrayList<CategoryBean> categories;
    public HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    public CategoryAdapter(FragmentManager fm, ArrayList<CategoryBean> categories, int type) {
        super(fm);
        this.type = type;
        this.categories = categories;
    }

    /**
     * Unlike HomePageAdapter, a cached fragment is reused but gets fresh arguments on every call,
     * so it carries the current categories entry for that position. An index past the list throws
     * IndexOutOfBoundsException before any fragment is made.
     */
    public final Fragment createFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("categoryId", categories.get(position).getId());
        if (fragment == null) {
            fragment = new CategoryChildFragment();
        }
        fragment.setArguments(bundle);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
