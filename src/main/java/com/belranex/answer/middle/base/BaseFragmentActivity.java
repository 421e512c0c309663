/*
 * Hosts a single BaseFragment inside the shared public layout and adds ad support through
 * BaseAdActivity. During initView, which BaseActivity.onCreate calls after setting the layout, it
 * puts the fragment from getFragment into fl_root. It also colors the navigation bar. Activity
 * results, new intents, back presses and key events are offered to that fragment.
 */
package com.belranex.answer.middle.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.calsalix.ldxxx.R;

import com.app.common.util.res.ResUtils;

public abstract class BaseFragmentActivity extends BaseAdActivity {
    private BaseFragment mFragment;

    public abstract BaseFragment getFragment();

    public void initView() {
        super.initView();
        // getFragment is called each time initView runs; when it returns null, no fragment is
        // added and nothing is forwarded later.
        this.mFragment = getFragment();
        if (this.mFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_root, this.mFragment);
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // such a transaction can be lost when the activity is recreated.
            transaction.commitAllowingStateLoss();
        }

        //动态设置navigationBar背景色
        Window window = getWindow();
        if (window != null) {
            window.setNavigationBarColor(ResUtils.getColor(R.color.call_show_bottom_bar_color));
        }
    }

    public int getLayoutId() {
        return R.layout.layout_public_activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseFragment baseFragment = this.mFragment;
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        BaseFragment baseFragment = this.mFragment;
        // The fragment handles back first; the default back behavior runs only when there is no
        // fragment or the fragment returns false.
        if (baseFragment == null || !baseFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment baseFragment = this.mFragment;
        if (baseFragment != null) {
            // The fragment sees the key first, but its return value does not change the result:
            // every branch returns the default handling.
            if (!baseFragment.onKeyDown(keyCode, event)) {
                return super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseFragment baseFragment = this.mFragment;
        if (baseFragment != null) {
            baseFragment.onNewIntent(intent);
        }
    }

    public final BaseFragment getMFragment() {
        return this.mFragment;
    }

    public final void setMFragment(BaseFragment baseFragment) {
        this.mFragment = baseFragment;
    }
}
