/*
 * Hosts two VideoFragment tabs, created on first use with arguments 7 and 8, inside the child
 * container fl_content, and swaps between them by hiding one and showing or adding the other.
 * mCurrentFragment tracks the visible tab; refreshTabView recolors the two tab headers from it,
 * and hiding or showing this whole fragment pauses or resumes that tab's video. It also listens on
 * the event bus for login and logout events and asks its view model to refresh the session state
 * and user info.
 */
package com.belranex.answer.video;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.app.common.event.LoginOutEvent;
import com.app.common.event.LoginSuccessEvent;
import com.app.common.util.res.ResUtils;
import com.gallatix.keeplive.ad.LogExtensionKt;
import com.belranex.answer.R;
import com.belranex.answer.middle.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class VideoHomeFragment extends BaseFragment {

    public static final Companion Companion = new Companion();

    private VideoFragment mNewTabFragment;
    private VideoFragment mRecommendTabFragment;

    private VideoFragment mCurrentFragment;
    private static final String TAG = "VideoHomeFragment::";

    @Override
    public int getLayoutId() {
        return com.calsalix.ldxxx.R.layout.fragment_video_home;
    }

    @Override
    public void initView() {
        super.initView();
        getView().findViewById(R.id.ll_tab_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VideoHomeFragment.this.switchNewFragment();
            }
        });
        getView().findViewById(R.id.ll_tab_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VideoHomeFragment.this.switchRecommendFragment();
            }
        });
        // Opens the first tab by default once the views exist.
        switchNewFragment();
    }

    private final void switchNewFragment() {
        // Created once and kept in the field, so later switches reuse the same instance and its
        // state.
        if (this.mNewTabFragment == null) {
            this.mNewTabFragment = VideoFragment.Companion.newInstance(7);
        }
        this.switchFragment(this.mNewTabFragment);
        this.refreshTabView();
    }

    private final void switchRecommendFragment() {
        if (this.mRecommendTabFragment == null) {
            this.mRecommendTabFragment = VideoFragment.Companion.newInstance(8);
        }
        this.switchFragment(this.mRecommendTabFragment);
        this.refreshTabView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the current tab gets pause or resume; the other tab is already hidden by
        // switchFragment.
        if (hidden) {
            if (mCurrentFragment != null) {
                mCurrentFragment.onVideoPause();
            }
        } else {
            if (mCurrentFragment != null) {
                mCurrentFragment.onVideoResume();
            }
        }
    }

    private final void switchFragment(VideoFragment fragment) {
        // Reselecting the visible tab does nothing, avoiding an empty transaction and a repeated
        // fade.
        if (this.mCurrentFragment == fragment) {
            return;
        }
        LogExtensionKt.log("switchFragment: " + fragment.getClass().getName(), TAG);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(com.calsalix.ldxxx.R.animator.fade_in, com.calsalix.ldxxx.R.animator.fade_out);
        if (this.mCurrentFragment != null) {
            transaction.hide(this.mCurrentFragment);
        }

        // A tab added once stays in the manager, so later switches only show it. The first add is
        // also put on the back stack, so a back press can pop that addition.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.addToBackStack(null);
            transaction.add(com.calsalix.ldxxx.R.id.fl_content, fragment, fragment.getClass().getName());
        }

        // Commits even after state has been saved, at the risk of the change being lost on
        // restore. The transaction runs asynchronously, but mCurrentFragment is updated at once so
        // the next switch compares against the new tab.
        transaction.commitAllowingStateLoss();
        this.mCurrentFragment = fragment;
    }

    private final void refreshTabView() {
        // Compared by identity: the selected tab gets the highlight color and a visible underline
        // view, the other gets white text and a gone underline. Example: after initView, current
        // equals mNewTabFragment, so the new tab is highlighted.
        if (this.mCurrentFragment == this.mNewTabFragment) {
            ((TextView) getView().findViewById(R.id.tv_tab_new)).setTextColor(ResUtils.getColor(com.calsalix.ldxxx.R.color.video_home_select_color));
            View viewTabNew = getView().findViewById(R.id.view_tab_new);
            viewTabNew.setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.tv_tab_recommend)).setTextColor(ResUtils.getColor(com.gallatix.R.color.public_white_color));
            View viewTabRecommend = getView().findViewById(R.id.view_tab_recommend);
            viewTabRecommend.setVisibility(View.GONE);
        } else {
            ((TextView) getView().findViewById(R.id.tv_tab_new)).setTextColor(ResUtils.getColor(com.gallatix.R.color.public_white_color));
            View viewTabNew = getView().findViewById(R.id.view_tab_new);
            viewTabNew.setVisibility(View.GONE);
            ((TextView) getView().findViewById(R.id.tv_tab_recommend)).setTextColor(ResUtils.getColor(com.calsalix.ldxxx.R.color.video_home_select_color));
            View viewTabRecommend = getView().findViewById(R.id.view_tab_recommend);
            viewTabRecommend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean needRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginSuccessEvent(LoginSuccessEvent event) {
        Log.d(TAG, "onLoginSuccessEvent: ");
        this.getMViewModel().refreshToken();
        this.getMViewModel().getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginOutEvent(LoginOutEvent event) {
        Log.d(TAG, "onLoginOutEvent: ");
        // Local logout runs first, then user info is requested again for the logged-out state.
        this.getMViewModel().logout();
        this.getMViewModel().getUserInfo();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
