/*
 * Supplies the pages of the uploads screen: positions 0 and 1 get an upload resources fragment and
 * any later position a ring fragment. Each fragment is created once, kept by position, and given
 * its type from types in a bundle. getCount is the size of types at construction; titles has three
 * entries, for positions 0 to 2.
 */
package com.calsalix.ldxxx.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calsalix.ldxxx.fragment.MyCollectRingFragment;
import com.calsalix.ldxxx.fragment.MyUploadResourcesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 我的上传二级适配器
 */
public class MyUploadAdapter extends FragmentPagerAdapter {
    public ArrayList<Integer> types = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<String>(Arrays.asList(
        "动态壁纸","静态壁纸","铃声"
    ));
    public int count ;

    public MyUploadAdapter(final FragmentManager fm, ArrayList<Integer> types) {
        super(fm);
        // count is taken once here; later changes to the shared types list do not reach getCount.
        count = types.size();
        this.types = types ;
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

        // A cached fragment is returned as it is, and the bundle built below is then left unused.
        Fragment  fragment = fragments.get(position);

        Bundle bundle = new Bundle();
        bundle.putInt("type", types.get(position));
        //壁纸是前两个，铃声是第3个
        if(fragment == null && position < 2){
            fragment = new MyUploadResourcesFragment();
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
