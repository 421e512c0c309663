/*
 * Base for fragments in this app. It inflates the layout from getLayoutId, sizes an optional
 * status bar spacer, runs the initView and initData hooks, and registers with EventBus when a
 * subclass asks for it. The view model comes from the host activity's scope, so the fragment and
 * its activity share one AnswerViewModel. The root view is kept in mRootView, which is set in
 * onCreateView. Methods that read it before then throw instead of returning null.
 * BaseFragmentActivity forwards back presses, key events, new intents and activity results to the
 * hooks here.
 */
package com.belranex.answer.middle.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calsalix.ldxxx.R;
import com.belranex.answer.home.AnswerViewModel;
import com.belranex.answer.middle.view.PublicStateLayout;

import shared.tools.app.util.ui.StatusBarUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import me.jessyan.autosize.AutoSize;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    public View mRootView;
    private PublicStateLayout mPublicStateLayout;
    private AlertDialog mLoadingDialog;

    /**
     * Created on first access through requireActivity, which throws if the fragment is not
     * attached; after that the same instance is returned.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(new Function0<AnswerViewModel>() {
        @Override
        public final AnswerViewModel invoke() {
            return new ViewModelProvider(requireActivity()).get(AnswerViewModel.class);
        }
    });

    public boolean needRegisterEvent() {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Returning true tells BaseFragmentActivity that the fragment has handled the back press, so
     * the activity's default handling is skipped.
     */
    public boolean onBackPressed() {
        return false;
    }

    private final PublicStateLayout getPublicStateLayout() {
        if (this.mPublicStateLayout == null) {
            View view = this.mRootView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRootView");
                throw null;
            }
            ViewStub viewStub = view.findViewById(R.id.stateStubView);
            // A ViewStub can be inflated only once, so the inflated layout is cached; the result
            // is null when the layout has no stateStubView.
            this.mPublicStateLayout = (PublicStateLayout) (viewStub != null ? viewStub.inflate() : null);
        }
        return this.mPublicStateLayout;
    }

    private final void initPadding() {
        View view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
            throw null;
        }
        View statusView = view.findViewById(R.id.statusView);
        if (statusView != null) {
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            // Only layouts that contain a statusView get a spacer as tall as the status bar; other
            // layouts are left as they are.
            layoutParams.height = StatusBarUtil.INSTANCE.getStatusBarHeight();
            statusView.setLayoutParams(layoutParams);
        }
    }

    public final AnswerViewModel getMViewModel() {
        return (AnswerViewModel) this.viewModelLazy.getValue();
    }

    /**
     * 关闭当前页面
     */
    public final void finish() {
        if (getActivity() != null) {
            Activity activity = getActivity();
            // Does nothing when the fragment is detached or the activity is already finishing.
            if (!activity.isFinishing()) {
                Activity activity2 = getActivity();
                if (activity2 != null) {
                    activity2.finish();
                }
            }
        }
    }

    public final void dismissLoadingDialog() {
        AppCompatDialog dialog = this.mLoadingDialog;
        // Does nothing while no dialog is set.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public abstract @LayoutRes
    int getLayoutId();

    public final View getMRootView() {
        View view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
            throw null;
        }
        return view;
    }

    public final void setMRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.mRootView = view;
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the activity's density to AutoSize's width-based mode before inflating, so the
        // views are measured against a design width of 375.
        AutoSize.autoConvertDensity(getActivity(), 375.0f, true);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.mRootView = inflater.inflate(getLayoutId(), container, false);
        // Must run after mRootView is assigned, because initPadding throws when the root view is
        // not set.
        initPadding();
        View rootView = this.mRootView;
        if (rootView != null) {
            return rootView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hooks run after the view exists, initView before initData, matching the order
        // BaseActivity uses.
        initView();
        initData();
        // The isRegistered check prevents a second registration when the view is created again,
        // which EventBus would reject with an exception.
        if (needRegisterEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onViewCreated, so events stop arriving once the view is
        // gone.
        if (needRegisterEvent() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private final View getRefreshLayout() {
        return null;
    }

    public List<View> getContentView() {
        return null;
    }

    public final void setLightStatusBar() {
    }

    public final void setDarkStatusBar() {
    }
}
