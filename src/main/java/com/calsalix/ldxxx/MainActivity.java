/*
 * Hosts the app's bottom-tab shell. onCreate adds the home fragment into R.id.main_ok, and each
 * tab click lazily creates its fragment, swaps it in with switchFragment and restyles the bar with
 * selectTab. currentFragment and currentTab are the shared state those two methods read and
 * update, and every click handler calls switchFragment before selectTab. EventBus events and the
 * restart callback given to LifeManager trigger AdHelper interstitials or reward videos. Storage
 * and WRITE_SETTINGS checks gate the game entry and ring events, and permission results come back
 * through onRequestPermissionsResult.
 */
package com.calsalix.ldxxx;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.bean.EB_BackToFront;
import com.calsalix.ldxxx.bean.EB_FunFromVip;
import com.calsalix.ldxxx.bean.EB_SetRing;
import com.calsalix.ldxxx.bean.MyAppServerConfigInfo;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.call.fragment.PermissionFragment;
import com.calsalix.ldxxx.dialog.ExitConfirmDialog;
import com.calsalix.ldxxx.fragment.CategoryMiddleFragment;
import com.calsalix.ldxxx.fragment.HomeFragment;
import com.calsalix.ldxxx.fragment.MineFragment;
import com.calsalix.ldxxx.fragment.RingFragment;
import com.calsalix.ldxxx.interfacers.ResultCallback;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.RingtoneAdUtils;
import com.calsalix.ldxxx.utils.ToastUtils;
import com.duoyou.task.openapi.DyAdApi;
import com.calsalix.lib_restart.LifeCallback;
import com.calsalix.lib_restart.LifeManager;
import com.calsalix.lib_restart.RestartEvent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Five icons, index-aligned with textViews and with the tab number selectTab takes: home 0,
     * category 1, live 2, ring 3, mine 4.
     */
    @BindViews({R.id.iv_home, R.id.iv_category, R.id.iv_live, R.id.iv_ring, R.id.iv_mine})
    public List<ImageView> imageViews;
    @BindViews({R.id.tv_home, R.id.tv_category, R.id.tv_live, R.id.tv_ring, R.id.tv_mine})
    public List<TextView> textViews;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.ll_game)
    public ConstraintLayout ll_game;

    /**
     * Assigned in onCreate, so switchFragment must not run before onCreate.
     */
    public FragmentManager fragmentManager;
    /**
     * The fragment now shown; switchFragment compares against it to skip a switch to the same
     * fragment, and onKeyDown compares it with homeFragment.
     */
    public Fragment currentFragment;
    /**
     * Time in milliseconds of the last back press on home that showed the exit toast; starting at
     * 0 makes the first press always count as more than 2000 ms later.
     */
    public long lastBackPressTime = 0;

    /**
     * Created on first use by the tab click handlers; homeFragment is created directly in
     * onCreate.
     */
    public HomeFragment homeFragment;
    public CategoryMiddleFragment categoryFragment;
    public RingFragment ringFragment;
    public MineFragment mineFragment;

    public AdHelper adHelper;
    /**
     * Starts at -1, so the first selectTab call shows no tab-change interstitial.
     */
    public int currentTab = -1; // 记录上一个标签的索引

    /**
     * Shows an interstitial only when moving from one recorded tab to a different one, never on
     * the first call or on re-selecting the same tab, then records the tab and restyles the bar.
     * For example, going from home (0) to ring (3) shows the ad and marks only index 3's icon and
     * label as selected.
     */
    public final void selectTab(int tab) {
        if (currentTab != -1 && currentTab != tab) {
            new AdHelper(this).showInterstitialAdDelayed("YOUR_AD_SLOT_ID_1");

        }

        if (adHelper == null && !PrefsStore.isAgreed(this)) {
            adHelper = new AdHelper(this);
            // 加载插屏广告
            adHelper.showInterstitialAdDelayed("YOUR_AD_SLOT_ID_2");
        }


        // 记录当前标签
        currentTab = tab;
        ll_bottom.setBackgroundColor(tab == 4 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_4968FF));
        // Home leaves the bar transparent so its content shows through, and every other tab gets a
        // white bar.
        if(tab == 0){
            ll_bottom.setBackgroundColor(Color.TRANSPARENT);
        }else {
            ll_bottom.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Marks only the entry at index tab as selected; a value outside 0 to 4 leaves none
        // selected.
        for (int i = 0; i < imageViews.size(); i++) {
            textViews.get(i).setSelected(i == tab);
            imageViews.get(i).setSelected(i == tab);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are made anew below, so none are restored from saved state
        super.onCreate(null);
        // 设置全透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // 内容延伸到状态栏
            getWindow().setStatusBarColor(Color.TRANSPARENT); // 设置状态栏完全透明
        }
        // 隐藏 Action Bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the views exist; it fills ll_bottom, ll_game and the two
        // lists that selectTab reads.
        ButterKnife.bind(this);
        // Registration lets the @Subscribe methods receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        homeFragment = new HomeFragment();
        currentFragment = homeFragment;
        // Tagged with the class simple name, the same tag switchFragment uses when it adds the
        // other tabs.
        transaction.add(R.id.main_ok, homeFragment, homeFragment.getClass().getSimpleName()).commit();

        // Stays 0 when no app config is stored, so with no config the check below depends only on
        // the agreement flag.
        int bounced = 0;
        MyAppServerConfigInfo myAppServerConfigInfo = PrefsStore.getAppConfig(this);
        if (myAppServerConfigInfo != null) {
            bounced = myAppServerConfigInfo.getShowBounced();
        }

        // While the agreement flag is unset and getShowBounced is 0, this builds an
        // ExitConfirmDialog whose confirm shows an interstitial and whose cancel does nothing;
        // otherwise the interstitial is requested directly.
        if (!PrefsStore.isAgreed(this) && bounced == 0) {
            new ExitConfirmDialog(this, new ExitConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    new AdHelper(MainActivity.this).showInterstitialAdDelayed("YOUR_AD_SLOT_ID_1");
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            new AdHelper(MainActivity.this).showInterstitialAdDelayed("YOUR_AD_SLOT_ID_1");
        }

        // Stored after the check above, so the dialog branch can only run while the flag was still
        // unset.
        PrefsStore.setAgree(this, true);
        // currentTab is still -1 here, so this selects home without the tab-change ad.
        selectTab(0);
        // Fills MyApplication's user info, which onRestartRequest reads; until it arrives a null
        // user counts as a non-member there.
        loadUserInfo();
        // Registered here and removed in onDestroy.
        LifeManager.Companion.getInstance().setCallback(new LifeCallback() {
            @Override
            public void onRestart(@NonNull Fragment fragment) {
                System.out.println("人生重开=================" + fragment.getClass().getSimpleName());
                // Only a fragment whose simple name is exactly DrawCardFragmentRestart also
                // triggers requestLifeResource; every restart shows an interstitial from the
                // fragment's context.
                if ("DrawCardFragmentRestart".equals(fragment.getClass().getSimpleName())) {
                    NetRequests.requestLifeResource();
                }
                new AdHelper(fragment.getContext()).showInterstitialAdDelayed("YOUR_AD_SLOT_ID_1");
            }

            @Override
            public boolean onRestartRequest() {
                // 非会员且配置未关闭时先看激励视频，之后发送重开事件
                MyAppServerConfigInfo config = PrefsStore.getAppConfig(MainActivity.this);
                // A reward video comes first when the config is missing or its value isn't "1",
                // and the user is missing, has member status other than "1", or is past memberEnd.
                // For example, a member whose memberEnd has passed still watches it. Success and
                // error both post the same RestartEvent, so a failed video still restarts.
                if ((config == null || !"1".equals(config.getValue())) &&
                        (MyApplication.getUserInfo() == null || !"1".equals(MyApplication.getUserInfo().getMemberStatus()) || System.currentTimeMillis() >= MyApplication.getUserInfo().getMemberEnd())) {
                    new AdHelper(MainActivity.this, new ResultCallback() {
                        @Override
                        public void onError() {
                            EventBus.getDefault().post(new RestartEvent());
                        }

                        @Override
                        public void success() {
                            EventBus.getDefault().post(new RestartEvent());
                        }
                    }).loadRewardVideo();
                } else {
                    EventBus.getDefault().post(new RestartEvent());
                }
                // Returns true in every branch.
                return true;
            }
        });


        RingtoneAdUtils.logRingtoneInfo(this);
    }


    @Override
    public void onDestroy() {
        // Removing the callback first stops LifeManager from calling into this activity after it
        // is destroyed.
        LifeManager.Companion.getInstance().removeCallback();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_FunFromVip eb) {
        // A null event is ignored; otherwise its four fields are passed to showRewardWithFallback.
        if (eb != null) {
            new AdHelper(this).showRewardWithFallback(eb.id, eb.path, eb.operationType, eb.mediaType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_BackToFront eb) {
        if (eb != null) {
            new AdHelper(this).showInterstitialAdDelayed("YOUR_AD_SLOT_ID_1");
        }
    }

    /**
     * onKeyDown also calls this with a null view to return home from another tab.
     */
    @OnClick(R.id.ll_home)
    public void clickHome(View view) {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        switchFragment(currentFragment, homeFragment);
        selectTab(0);
    }

    @OnClick(R.id.ll_category)
    public void clickCategory(View view) {
        if (categoryFragment == null) {
            categoryFragment = new CategoryMiddleFragment();
        }
        switchFragment(currentFragment, categoryFragment);
        selectTab(1);
    }

    @OnClick(R.id.ll_ring)
    public void clickRing(View view) {
        if (ringFragment == null) {
            ringFragment = new RingFragment();
        }
        switchFragment(currentFragment, ringFragment);
        // Ring is index 3 because index 2 of the bound views is the live tab.
        selectTab(3);
    }

    @OnClick(R.id.ll_mine)
    public void clickMine(View view) {
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        switchFragment(currentFragment, mineFragment);
        selectTab(4);
    }

    /**
     * Acts only when storage permission is already held. Otherwise checkStoragePermission starts
     * request 100, and a full grant calls this method again from onRequestPermissionsResult.
     */
    @OnClick(R.id.ll_game)
    public void clickGame(View view) {
        if (checkStoragePermission()) {
            NetRequests.requestMakeMoney();
            DyAdApi.getDyAdApi().jumpAdList(MainActivity.this, MyApplication.getCachedToken(), 0);
        }
    }

    /**
     * EventBus在MainThread中的调用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_SetRing eb) {
        // On M and later, a missing storage permission starts request 10001 and this event is
        // dropped; the grant path in onRequestPermissionsResult only checks WRITE_SETTINGS, so the
        // ring action has to be triggered again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10001);
                return; // 请求权限后直接返回，等待用户授予权限
            }
        }
        // When WRITE_SETTINGS is missing, the settings screen opens and the event is dropped as
        // well.
        if (checkWriteSettingsPermission()) {
            // Type 8 also needs every permission PermissionFragment.PermissionChecker checks;
            // otherwise it only logs and returns.
            if (eb.type == 8) {
                if (!PermissionFragment.PermissionChecker.checkAllPermissions(this)) {
                    Log.d("MainActivity::", "onEventMainThread: ");
                    return;
                }
            }

            // The last argument is 2 for type 7 and 0 for every other type.
            new AdHelper(this).showRewardVideo(eb.id, eb.audioUrl, eb.type, eb.type == 7 ? 2 : 0);
        }
    }

    // 检查WRITE_SETTINGS权限
    public final boolean checkWriteSettingsPermission() {
        // Below M this always returns true. From M on, when Settings.System.canWrite is false it
        // opens the system WRITE_SETTINGS screen for this package and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return false;
            }
        }
        return true;
    }

    /**
     * 按下返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK is handled here; other keys go to super. On home, a first press at
        // 10000 ms shows the toast and stores 10000. A press at 11500 (1500 ms later) finishes the
        // activity, while one at 12500 only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment != homeFragment) {
                // 如果当前不是主页，返回主页
                clickHome(null);
                return true;  // 消息已被处理
            } else if (currentFragment == homeFragment) {
                long currentTime = System.currentTimeMillis();

                if (currentTime - lastBackPressTime > 2000) {  // 如果距离上一次按下返回键超过2秒
                    lastBackPressTime = currentTime;
                    ToastUtils.showToast(this, "再点一次退出应用");
                    return true;  // 消息已被处理
                } else {
                    finish();  // 结束Activity
                    return true;  // 消息已被处理
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 切换到新的Fragment
    public final void switchFragment(Fragment hideFragment, Fragment showFragment) {

        // An already added fragment is just shown again, and a new one is added with its class
        // simple name as tag. The old one is hidden, not removed, so each tab keeps its view
        // state. commitAllowingStateLoss lets a switch happen after state is saved, and that
        // change may be lost if the activity is recreated.
        if (currentFragment != showFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (showFragment.isAdded()) {
                transaction.hide(hideFragment).show(showFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(hideFragment).add(R.id.main_ok, showFragment, showFragment.getClass().getSimpleName()).commitAllowingStateLoss();
            }
            currentFragment = showFragment; // 更新当前的Fragment
        }
    }

    // 权限请求结果处理
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 100 comes from checkStoragePermission for the game entry, and 10001 from the
        // EB_SetRing handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // 检查权限请求的结果: both are needed, and a cancelled request grants none
                boolean granted = grantResults.length > 0;
                // For example, [GRANTED, DENIED] leaves granted false, and an empty array already
                // starts it false.
                for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    Toast.makeText(this, "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Retries the game entry, which now passes checkStoragePermission.
                clickGame(null);
                break;
            // Only the first result is read, and an empty permissions array goes on to the
            // WRITE_SETTINGS check.
            case 10001:
                // 检查权限请求的结果
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show();
                } else {
                    checkWriteSettingsPermission();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns true below M or when both read and write storage are granted; otherwise requests
     * both under code 100 and returns false, leaving the follow-up to onRequestPermissionsResult.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                return false; // 请求权限后直接返回，等待用户授予权限
            }
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1000 with RESULT_OK, reads the first row of the picked video's cursor,
        // rejects sizes over 10 MB, and uploads the file at its DATA path.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                Uri selectedVideo = data.getData();
                Cursor cursor = this.getContentResolver().query(selectedVideo, null, null, null, null);

                String path = null;
                long size = 0;
                int duration = 0;
                // A null cursor uploads nothing. An empty cursor leaves size at 0 and path null,
                // so the size check passes and the empty path then skips the upload.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        // getColumnIndexOrThrow throws IllegalArgumentException when any of these
                        // columns, including the thumbnail ones, is absent from the cursor.
                        String thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));

                        int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID));

                        System.out.println("选取文件videoId\t" + videoId);
                        System.out.println("选取文件title\t" + title);
                        System.out.println("选取文件videoPath\t" + path);
                        System.out.println("选取文件size\t" + size);
                        System.out.println("选取文件duration\t" + duration);
                        System.out.println("选取文件imagePath\t" + thumbnailPath);
                        System.out.println("选取文件imageId\t" + imageId);
                    }
                    cursor.close();
                    //限制大小10M
                    if (size > (10 * 1024 * 1024)) {
                        ToastUtils.showToast(this, "上传视频文件不能超过10M");
                        return;
                    }

                    // 1 when the duration read is 0, else 0.
                    int defaultVideo = duration == 0 ? 1 : 0;
                    if (!TextUtils.isEmpty(path)) {
                        uploadVideo(defaultVideo, new File(path));
                    }
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void uploadVideo(int defaultVideo, File path) {
        // Toasts only the outcome; the error code, message and data are not shown.
        NetRequests.uploadFile(defaultVideo, path, new ApiCallback() {
            @Override
            public void onError(String code, String message, String data) {
                ToastUtils.showToast(MainActivity.this, "上传失败！");
            }

            @Override
            public void onSuccess(Object obj) {
                ToastUtils.showToast(MainActivity.this, "上传成功！");
            }
        });
    }

    // 拉取用户信息并缓存
    public final void loadUserInfo() {
        // Looks up the user by the stored id and caches the result in MyApplication as a UserInfo;
        // an error leaves the cached value unchanged.
        NetRequests.loadUserInfo(PrefsStore.getUserId(this), new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                MyApplication.setUserInfo((UserInfo) obj);
            }

            @Override
            public void onError(String code, String message, String data) {
            }
        });
    }
}
