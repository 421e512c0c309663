/*
 * Embeds the short-video SDK's draw feed into fl_container once both the view exists and the SDK
 * is ready. The widget is created in onViewCreated if the SDK reports a successful init, or later
 * when a visible BooleanEvent arrives on the bus. The loaded flag ensures it is built only once.
 * Visibility changes are forwarded to the widget's fragment. On page changes the feed's view tree
 * is walked to hide the second child of each FrameLayout, until a walk hides at least one.
 */
package com.calsalix.ldxxx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.DrawManager;
import com.calsalix.ldxxx.adUtils.bus.BusHub;
import com.calsalix.ldxxx.adUtils.bus.BusListener;
import com.calsalix.ldxxx.adUtils.bus.QueuedItem;
import com.calsalix.ldxxx.adUtils.bus.event.BooleanEvent;

import java.util.Map;

public class VideoFragment extends Fragment {
    private IDPWidget drawWidget;
    private Unbinder unbinder;
    private boolean viewCreated = false;
    private boolean loaded = false;
    /**
     * Registered in onCreateView and unregistered in onDestroy; an event that arrives before
     * onViewCreated is ignored, leaving onViewCreated to build the widget if the SDK is ready by
     * then.
     */
    BusListener busListener = new BusListener() {
        @Override
        public void onEvent(QueuedItem item) {
            if (item instanceof BooleanEvent && ((BooleanEvent) item).visible) {
                if (viewCreated)
                    initDrawWidget();

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, null);
        unbinder = ButterKnife.bind(this, view);
        BusHub.getInstance().register(busListener);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        BusHub.getInstance().unregister(busListener);
    }

    private void initDrawWidget() {
        // Both the bus event and onViewCreated can reach here; the flag keeps a second call from
        // creating and adding another widget.
        if (loaded) return;
        loaded = true;
        createDrawWidget();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before the widget exists there is no inner fragment to notify, so hidden changes are
        // dropped.
        if (drawWidget != null && viewCreated) {
            drawWidget.getFragment().onHiddenChanged(hidden);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        //检查短视频SDK是否初始化成功
        if (DPSdk.isInitSuccess()) {
            System.out.println("DPSDK 初始化成功");
            initDrawWidget();
        } else {
            System.out.println("DPSDK 初始化失败");
        }

    }

    private void createDrawWidget() {
        DPWidgetDrawParams drawParams = DPWidgetDrawParams.obtain()
                .liveAdCodeId("YOUR_LIVE_AD_CODE_ID")
                .liveNativeAdCodeId("YOUR_LIVE_NATIVE_AD_CODE_ID")
                .adOffset(1)
                .drawChannelType(2)
                .hideClose(true, null)
                .listener(new IDPDrawListener() {

                    @Override
                    public void onDPPageChange(int position, Map<String, Object> map) {
                        super.onDPPageChange(position, map);
                        System.out.println("切换视频" + position);
                        if (!childHidden) {
                            hideAdViews();
                        }
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        super.onDPRefreshFinish();
                        System.out.println("切换视频" + "onDPRefreshFinish");
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        super.onDPVideoPause(map);
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        super.onDPVideoPlay(map);
                    }
                });
        drawParams.mSearchLayoutTopMargin = -50;
        drawParams.hideFollow(true);
        drawParams.hideChannelName(true);

        drawWidget = DrawManager.getInstance().createDraw(drawParams);
        // The widget fragment is added only if not already attached, tagged with its class name.
        if (!drawWidget.getFragment().isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_container, drawWidget.getFragment(), drawWidget.getFragment().getClass().getSimpleName())
                    .commit();
        }
    }

    /**
     * Becomes true once any FrameLayout child has been hidden; after that, page changes stop
     * walking the view tree.
     */
    private boolean childHidden = false;

    private void hideViewsRecursively(ViewGroup parent) {
        if (parent == null || parent.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            try {
                View child = parent.getChildAt(i);
                // ViewPager subtrees are skipped entirely and never searched.
                if (child instanceof ViewPager) {
                    continue;
                }
                if (child instanceof FrameLayout) {
                    // Only the child at index 1 is hidden; the first child and any later ones stay
                    // visible.
                    if (((FrameLayout) child).getChildCount() > 1) {
                        ((ViewGroup) child).getChildAt(1).setVisibility(View.GONE);
                        childHidden =true;
                    }

                }
                // Children that are not ViewGroups fail this cast and land in the catch, which is
                // how leaf views are passed over without stopping the loop.
                ViewGroup sub = (ViewGroup) parent.getChildAt(i);
                if (sub.getChildCount() > 0) {
                    hideViewsRecursively(sub);
                }

            } catch (Exception e) {
                System.out.println("id=====" + e);
            }
        }
    }


    /**
     * 隐藏短视频页面中各 FrameLayout 的第二个子视图
     */
    private void hideAdViews() {
        Fragment drawFragment = drawWidget.getFragment();
        // The view is null before the widget fragment has created its view, and the walk then
        // returns at once.
        ViewGroup root = (ViewGroup) drawFragment.getView();
        hideViewsRecursively(root);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded only after the widget exists; hints given earlier are not replayed to it.
        if (drawWidget != null && viewCreated)
            drawWidget.getFragment().setUserVisibleHint(isVisibleToUser);
    }


}
