/*
 * Shows four permission and settings states as a text label plus a selected flag. The states are
 * recomputed in onResume, so returning from a system settings screen updates them. Tapping a row
 * opens the matching system screen unless its label is already selected; the battery row always
 * sends its request. The guide row hands off to PermissionUtils.
 */
package com.calsalix.ldxxx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.service.MyAccessibilityService;
import com.calsalix.ldxxx.utils.AppUtils;
import com.calsalix.ldxxx.utils.PermissionUtils;

public class RepairPermissionActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_permission;
    }

    @Override
    public void initView() {
        setTitleText("修复工具");
    }

    public final void refreshPermissionStatus() {
        // Below API 23 (Android 6.0) the write-settings, storage and battery checks report
        // granted, since those controls arrived with API 23.
        boolean batteryEnabled = isBatteryOptimizationIgnored();
        boolean writeEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            writeEnabled = false;
        }
        AppUtils.isAccessibilityServiceEnabled(this, MyAccessibilityService.class);
        boolean floatEnabled = AppUtils.canDrawOverlays(this);
        boolean readEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        tv_floatPermission.setText(floatEnabled ? "已开启" : "未开启");
        // The selected flag is what clickPermission reads to skip rows that are already on, so it
        // must match the text set above.
        tv_floatPermission.setSelected(floatEnabled);
        tv_readPermission.setText(readEnabled ? "已开启" : "未开启");
        tv_readPermission.setSelected(readEnabled);
        tv_updateSystem.setText(writeEnabled ? "已开启" : "未开启");
        tv_updateSystem.setSelected(writeEnabled);
        tv_whiteList.setText(batteryEnabled ? "已开启" : "未开启");
        tv_whiteList.setSelected(batteryEnabled);
    }

    public final boolean isBatteryOptimizationIgnored() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Without a PowerManager the app is reported as already exempt.
        if (powerManager == null) {
            return true;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || powerManager.isIgnoringBatteryOptimizations(getPackageName());
    }

    public final void openAppSettings() {
        // Opens this package's app details page, where the user can grant permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up changes the user made in a settings screen this activity
        // opened.
        refreshPermissionStatus();
    }


    @BindView(R.id.tv_floatPermission)
    public TextView tv_floatPermission;
    @BindView(R.id.tv_readPermission)
    public TextView tv_readPermission;
    @BindView(R.id.tv_updateSystem)
    public TextView tv_updateSystem;
    @BindView(R.id.tv_whiteList)
    public TextView tv_whiteList;

    @OnClick({R.id.writeSettingsOption, R.id.readStorageOption, R.id.floatWindowOption, R.id.batteryOption, R.id.guideOption})
    public void clickPermission(View view) {
        switch (view.getId()) {
            case R.id.guideOption:
                PermissionUtils.openPermissionGuide(this);
                break;
            case R.id.floatWindowOption:
                //悬浮窗
                if (tv_floatPermission.isSelected()) {
                    return;
                }
                // The overlay row opens the general app details page, not a screen for overlays
                // alone.
                openAppSettings();
                break;
            case R.id.readStorageOption:
                if (tv_readPermission.isSelected()) {
                    return;
                }
                openAppSettings();
                break;
            case R.id.writeSettingsOption:
                //修改系统设置
                if (tv_updateSystem.isSelected()) {
                    return;
                }
                // The package: URI scopes the write-settings screen to this app.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.batteryOption:
                //电池优化
                requestIgnoreBatteryOptimization();
                break;
        }
    }

    public void requestIgnoreBatteryOptimization() {
        // If no activity handles the intent, startActivity throws; the catch logs it and keeps the
        // screen alive.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
