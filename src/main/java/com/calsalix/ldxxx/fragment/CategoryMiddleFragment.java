/*
 * Hosts two top-level tabs for type 0 and type 1 as custom title views above a two-page ViewPager,
 * each page a CategoryFragment given that type. Tab clicks and swipes both go through updateTabs,
 * so exactly one tab shows as selected. Each page change requests a delayed interstitial ad.
 * TabPagerAdapter creates pages on demand and caches them by position.
 */
package com.calsalix.ldxxx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.widget.CategoryTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CategoryMiddleFragment extends Fragment {

    public CategoryTitleView videoTab;
    public CategoryTitleView photoTab;

    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_middle_fragment, null);
        videoTab = view.findViewById(R.id.video_tab);
        photoTab = view.findViewById(R.id.photo_tab);
        viewPager = view.findViewById(R.id.viewPager);

        videoTab.setType(0);
        photoTab.setType(1);

        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is marked before the page moves; onPageSelected then repeats the same
                // updateTabs call, and a click on the current tab moves no page, so it triggers no
                // ad.
                updateTabs(0);
                viewPager.setCurrentItem(0);
            }
        });
        photoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabs(1);
                viewPager.setCurrentItem(1);
            }
        });

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
                new AdHelper(getActivity()).showInterstitialAdDelayed("YOUR_AD_SLOT_ID");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Page 0 is shown without any page-selected callback, so the first tab has to be marked
        // here.
        updateTabs(0);

        return view;
    }

    public final void updateTabs(int index) {
        // An index other than 0 or 1 leaves both tabs unselected.
        videoTab.setSelected(index == 0);
        photoTab.setSelected(index == 1);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page i receives type types.get(i), and the page count follows this list's size.
         */
        public ArrayList<Integer> types = new ArrayList<>(Arrays.asList(0, 1));
        public HashMap<Integer, Fragment> fragments = new HashMap<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the position as text, for example "1" for the second page.
            return "" + position;
        }

        /**
         * A cached fragment is reused for its position but always gets a fresh Bundle.
         * FragmentPagerAdapter only calls getItem when no fragment for that position is already in
         * the FragmentManager.
         */
        public final Fragment createFragment(int position) {
            Fragment fragment = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("type", types.get(position));
            if (fragment == null) {
                fragment = new CategoryFragment();
            }
            fragment.setArguments(bundle);
            fragments.put(position, fragment);
            return fragment;
        }

    }
}
