/*
 * Shows a ViewPager2 holding a FavorCallShowFragment page and a FavorRingFragment page under a
 * two-tab header, or, in upload mode, only the call-show page with the tab strip hidden.
 * Companion.launch starts it through StartActivityKt with an UploadExtraSetter that writes the
 * isUpload flag into the Intent, and initView reads that flag back from the host activity's
 * Intent. mData holds the pages in order and MyAdapter serves them to the pager. mCurrentIndex is
 * shared by the tab clicks, the pager's page callback and refreshTabView, which restyles the two
 * tab views to match it.
 */
package com.belranex.answer.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.belranex.answer.R;
import com.belranex.answer.middle.base.BaseFragment;

import com.app.common.util.res.ResUtils;
import com.calsalix.ldxxx.call.extensions.StartActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class MyFavorFragment extends BaseFragment {
    /**
     * Written by UploadExtraSetter and read in initView; an Intent without this key counts as
     * false.
     */
    public static final String PARAM_IS_UPLOAD = "isUpload";
    private final ArrayList<BaseFragment> mData = new ArrayList();
    /**
     * The selected page: 0 for call-show, 1 for ring.
     */
    private int mCurrentIndex;
    private static final String TAG = "MyFavorFragment::";
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        // Puts the upload flag into the intent that opens the page.
        public static final class UploadExtraSetter extends Lambda implements Function1 {
            private final boolean isUpload;

            public UploadExtraSetter(boolean isUpload) {
                super(1);
                this.isUpload = isUpload;
            }

            /**
             * Function1 entry point: the argument is cast to Intent, so any other type throws
             * ClassCastException, and Unit.INSTANCE is the Kotlin no-value result.
             */
            @Override
            public Object invoke(Object o) {
                putUploadExtra((Intent) o);
                return Unit.INSTANCE;
            }

            public final void putUploadExtra(Intent intent) {
                intent.putExtra(MyFavorFragment.PARAM_IS_UPLOAD, isUpload);
            }
        }

        /**
         * MineVideoFragment passes false from its favorites card and true from its uploads card.
         */
        public final void launch(Context context, boolean isUpload) {
            StartActivityKt.startActivity(context, new MyFavorFragment(), new UploadExtraSetter(isUpload));
        }
    }

    public final class MyAdapter extends FragmentStateAdapter {
        public MyAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            // The page count follows mData, so the pager has two pages normally and one in upload
            // mode.
            return mData.size();
        }

        @Override
        public BaseFragment createFragment(int position) {
            // Hands back the instance created in initView rather than building a new one for each
            // position.
            return mData.get(position);
        }
    }

    /**
     * Index 0 highlights tb_call_show, and any other value highlights tb_ring. The unselected tab
     * gets a fully transparent background.
     */
    private final void refreshTabView() {
        if (mCurrentIndex == 0) {
            TextView callShowTab = getView().findViewById(R.id.tb_call_show);
                        callShowTab.setTextColor(ResUtils.getColor(com.calsalix.ldxxx.R.color.my_favor_tab_select_text_color));
            getView().findViewById(R.id.tb_call_show).setBackgroundResource(com.calsalix.ldxxx.R.drawable.shape_my_favor_tab_bg);
            ((TextView) getView().findViewById(R.id.tb_ring)).setTextColor(ResUtils.getColor(com.calsalix.ldxxx.R.color.my_favor_tab_normal_text_color));
            TextView ringTab = getView().findViewById(R.id.tb_ring);
            ringTab.setBackground(new ColorDrawable(Color.TRANSPARENT));
            return;
        }
        TextView ringTab = getView().findViewById(R.id.tb_ring);
                ringTab.setTextColor(ResUtils.getColor(com.calsalix.ldxxx.R.color.my_favor_tab_select_text_color));
        getView().findViewById(R.id.tb_ring).setBackgroundResource(com.calsalix.ldxxx.R.drawable.shape_my_favor_tab_bg);
        ((TextView) getView().findViewById(R.id.tb_call_show)).setTextColor(ResUtils.getColor(com.calsalix.ldxxx.R.color.my_favor_tab_normal_text_color));
        TextView callShowTab = getView().findViewById(R.id.tb_call_show);
        callShowTab.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public int getLayoutId() {
        return com.calsalix.ldxxx.R.layout.fragment_my_favor;
    }

    @Override
    public void initView() {
        super.initView();
        getView().findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // Runs before the pager exists; with mCurrentIndex still 0 it highlights the call-show
        // tab, matching the pager's first page.
        refreshTabView();
        getView().findViewById(R.id.tb_ring).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The index is set before refreshTabView, which reads it; the pager then moves to
                // the same page.
                mCurrentIndex = 1;
                refreshTabView();
                ViewPager2 viewPager2 = getView().findViewById(R.id.view_pager);
                viewPager2.setCurrentItem(1);
            }
        });
        getView().findViewById(R.id.tb_call_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                mCurrentIndex = 0;
                refreshTabView();
                ViewPager2 viewPager2 = getView().findViewById(R.id.view_pager);
                viewPager2.setCurrentItem(0);
            }
        });

        // Defaults to false when the fragment has no activity or the activity has no Intent, which
        // gives the two-tab layout.
        boolean isUpload = false;
        Activity activity = getActivity();
        if( activity != null ){
            Intent intent = activity.getIntent();
            if( intent != null ){
                isUpload = intent.getBooleanExtra(PARAM_IS_UPLOAD, false );
            }
        }

        // Call-show is always page 0; the ring page is added as page 1 only outside upload mode.
        mData.add(new FavorCallShowFragment());
        if (isUpload) {
            LinearLayout linearLayout = getView().findViewById(R.id.ll_favor_tab);
            // Upload mode hides the tab strip and replaces the title with a fixed text, since only
            // one page is left.
            linearLayout.setVisibility(View.GONE);
            TextView textView = getView().findViewById(R.id.tv_title);
            textView.setText("我的视频");
        } else {
            mData.add(new FavorRingFragment());
        }

        // mData must be filled before the adapter is set, because getItemCount reads it when the
        // pager binds.
        ViewPager2 viewPager2 = getView().findViewById(R.id.view_pager);
        viewPager2.setAdapter(new MyAdapter(this));

        ((ViewPager2) getView().findViewById(R.id.view_pager)).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swipes update the index and tab styling here; a tab click that changes the page
                // also lands here with the index it already set.
                mCurrentIndex = position;
                refreshTabView();
            }
        });
    }
}
