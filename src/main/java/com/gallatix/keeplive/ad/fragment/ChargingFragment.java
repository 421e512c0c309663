package com.gallatix.keeplive.ad.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gallatix.R;
import com.gallatix.keeplive.ad.AdTemplateView;
import com.gallatix.keeplive.ad.LockScreenActivity;

import lib.common.widget.ViewHelper;

/**
 * Lock-screen page showing battery percent, estimated time to full and charge speed. It refreshes
 * on every battery or power broadcast while its view exists.
 */
public class ChargingFragment extends Fragment {
    private static final String TAG = "ChargingFragment::";

    private View mRootView;

    private TextView mTvCount;
    private TextView mTvTime;

    private TextView mTvSpeed;

    private TextView mTvStatus;

    private MyReceiver mReceiver;

    /**
     * Closing only works when the host is LockScreenActivity; otherwise the tap does nothing.
     */
    private void onCloseClicked(View view) {
        if (getActivity() instanceof LockScreenActivity) {
            ((LockScreenActivity) getActivity()).back();
        }
    }



    private void initView() {
        View ivClose = mRootView.findViewById(R.id.iv_close);
        mTvCount = mRootView.findViewById(R.id.tv_count);
        mTvTime = mRootView.findViewById(R.id.tv_time);
        mTvSpeed = mRootView.findViewById(R.id.tv_speed);
        mTvStatus = mRootView.findViewById(R.id.tv_charging_status);
        ViewHelper.with(ivClose).defaults().applyTo(ivClose);
        ivClose.setOnClickListener(v -> {onCloseClicked(v);});
    }

    @SuppressLint("SetTextI18n")
    private void refreshBatteryChanged() {

        if (getActivity() == null) {
            return;
        }

        try {
            //判断当前充电状态
            Intent intent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            if (charging) {
                mTvStatus.setText("充电中...");
            }
            //获取当前电量
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            //电量的总刻度
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Level is scaled to a percentage, e.g. level 45 of scale 50 gives 90.
            int battery = (int) (level * 100.0f / scale);
            mTvCount.setText(battery + "%");
            // When not charging, the status text depends on whether 100 was reached.
            if(!charging){
                if (battery >= 100){
                    mTvStatus.setText("已充满");
                }else {
                    mTvStatus.setText("充电结束");
                }
            }

            if (battery >= 100.0f) {
                mTvTime.setText("0分");

            } else {
                // The estimate allows 2.5 minutes per missing percent, e.g. 40% leaves 60 points,
                // or 150 minutes, shown as 2小时30分. The cast truncates, so 99% gives 2.
                int left = (int) ((100 - battery) * 2.5f);
                int hh = left / 60;
                int mm = left % 60;
                if (hh >= 1) {
                    mTvTime.setText(hh+"小时" + mm + "分");
                } else {
                    mTvTime.setText(mm + "分");
                }
            }


            // 80% and above reads as slow, anything below as fast.
            if (battery >= 80){
                mTvSpeed.setText("缓慢");
            }else{
                mTvSpeed.setText("快速");
            }

            Log.d(TAG, "refreshBatteryChanged: ");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_charging, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        try {
            // This matches the registration in onViewCreated. If the activity was null there,
            // nothing was registered and the resulting throw is swallowed.
            getActivity().unregisterReceiver(mReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // The battery broadcast is sticky, so registering delivers the current state at once and
        // fills the texts on first display.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        if (getActivity() != null) {
            getActivity().registerReceiver(mReceiver, filter);
        }
    }


    public void refreshAd() {
        try {
            AdTemplateView adTemplateView = mRootView.findViewById(R.id.ad_template_lock_screen);
            adTemplateView.postDelayed(() -> {
            }, 500);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getAction());
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED) || TextUtils.equals(intent.getAction(), Intent.ACTION_POWER_DISCONNECTED) || TextUtils.equals(intent.getAction(), Intent.ACTION_POWER_CONNECTED)) {
                refreshBatteryChanged();
            }
        }
    }
}
