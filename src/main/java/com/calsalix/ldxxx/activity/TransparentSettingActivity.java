/*
 * A screen with two sliders that broadcast each change as it happens. The transparency slider runs
 * from 0 to 90, starts at 50 and sends VIDEO_CONTROL_TRANSPARENT with the "transparent" extra. The
 * volume slider runs from 0 to 100, starts at 0 and sends VIDEO_CONTROL_VOLUME with the "volume"
 * extra. The volume row is shown only when the mediaType extra is 0 or absent. The setting button
 * finishes while leaving FloatWindowService running, whereas back stops that service.
 */
package com.calsalix.ldxxx.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.service.FloatWindowService;
import com.calsalix.ldxxx.utils.ToastUtils;

public class TransparentSettingActivity extends BaseActivity {

    @BindView(R.id.sb_transparent)
    public SeekBar sb_transparent;
    @BindView(R.id.sb_volume)
    public SeekBar sb_volume;
    @BindView(R.id.rl_volume)
    public RelativeLayout rl_volume;

    /**
     * These are starting values only; they are not restored from storage on entry.
     */
    public int transparency = 50;
    public int volume = 0;

    public int mediaType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transparent_setting;
    }

    @OnClick(R.id.tv_setting)
    public void clickSetting(View view) {
        ToastUtils.showToast(this, "设置成功！");
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only back stops the service. Leaving through clickSetting keeps it running.
        stopService(new Intent(getApplicationContext(), FloatWindowService.class));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void initView() {
        initTitleBar(false);
        setTitleText("透明全局壁纸设置");

        if (getIntent().getExtras() != null) {
            mediaType = getIntent().getExtras().getInt("mediaType", 0);
        }
        rl_volume.setVisibility(mediaType == 0 ? View.VISIBLE : View.GONE);

        sb_transparent.setMax(90);
        sb_volume.setMax(100);

        // The starting values are set before the listeners are attached, so they are not broadcast
        // on entry.
        sb_transparent.setProgress(transparency);
        sb_volume.setProgress(volume);

        sb_transparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is broadcast on every progress change, whether it comes from the user
                // or from code, since fromUser is ignored. A drag from 50 to 60 sends up to ten
                // broadcasts.
                transparency = progress;
                Intent intent = new Intent();
                intent.setAction("VIDEO_CONTROL_TRANSPARENT");
                intent.putExtra("transparent", transparency);
                sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volume = progress;
                Intent intent = new Intent();
                intent.setAction("VIDEO_CONTROL_VOLUME");
                intent.putExtra("volume", volume);
                sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
