// Stand-in for the ByteDance content (DP) SDK: needs no start-up; its draw feed is one plain page, nothing fetched.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class DPSdk {
    public static boolean isInitSuccess() {
        // Always true in this stub, while the real SDK reports success only once its own init has
        // finished.
        return true;
    }

    public static IDPWidgetFactory factory() {
        return params -> {
            DrawFragment fragment = new DrawFragment();
            fragment.params = params;
            return () -> fragment;
        };
    }

    /** The feed's page: shows its one entry and reports it as the current page, playing. */
    public static class DrawFragment extends Fragment {
        DPWidgetDrawParams params;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            TextView page = new TextView(inflater.getContext());
            page.setText("短视频");
            page.setGravity(Gravity.CENTER);
            root.addView(page, new FrameLayout.LayoutParams(-1, -1));
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            IDPDrawListener listener = params == null ? null : params.mListener;
            if (listener != null) {
                listener.onDPRefreshFinish();
                listener.onDPPageChange(0, new HashMap<>());
                listener.onDPVideoPlay(new HashMap<>());
            }
        }
    }
}
