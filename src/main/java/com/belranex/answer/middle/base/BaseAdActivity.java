/*
 * Loads and shows rewarded video ads through the Bytedance mediation SDK for two slots,
 * TYPE_NORMAL and TYPE_AUTO, and reports the outcome as a RewardEvent on EventBus. For each type,
 * two flags control a load: whether a new ad must be fetched and whether a cached ad should be
 * shown at once. preLoadReward fetches an ad without showing it. showReward either shows a ready
 * ad or starts a load that shows the ad once it is cached. When the SDK configuration is not
 * loaded yet, a config callback waits for it and then runs the preload. One shared listener
 * reports show, click and close, and sets the reward flag for whichever type was shown last.
 */
package com.belranex.answer.middle.base;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.belranex.answer.home.AnswerViewModel;
import com.belranex.answer.home.HomeFragment;

import shared.tools.app.event.RewardEvent;
import shared.tools.app.util.ad.AdSettings;
import h.app.lib.common.config.AppConfig;
import shared.tools.stats.StatisticsHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 激励视频基础类
 */
public abstract class BaseAdActivity extends BaseActivity {
    private static final String TAG = "BaseAdActivity::";

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_AUTO = 2;
    /**
     * Holds the most recently created ad for each type; loadAd overwrites the entry with a new ad
     * each time it runs.
     */
    private final SparseArray<GMRewardAd> mAdMap = new SparseArray<>();
    /**
     * True means the ad should be shown as soon as it is cached, because showReward asked for it;
     * a preload sets this to false.
     */
    private final SparseBooleanArray mNeedShowMap = new SparseBooleanArray();
    /**
     * True means the next loadAd call really fetches an ad. loadAd clears it, so repeated calls do
     * not start overlapping loads.
     */
    private final SparseBooleanArray mNeedReloadMap = new SparseBooleanArray();

    /**
     * Maps a daily total to a tip string; it is filled in onCreate and read by getRewardTips.
     */
    private final HashMap<Integer, String> mAutoRewardTipMap = new HashMap<>();
    /**
     * One callback instance serves every type. It holds one type at a time, so the type set last
     * before the config arrives is the one preloaded.
     */
    private final SettingConfigCallback mSettingConfigCallback = new SettingConfigCallback() {
        @Override
        public void preLoad(int type) {
            Log.e(TAG, "load ad 在config 回调中加载广告 type: " + type);
            preLoadReward(type);
        }
    };
    /**
     * One listener serves both types; setType is called right before every show so the statistics
     * use the right key.
     */
    private final RewardAdListener mTTRewardedAdListener = new RewardAdListener();

    private boolean isRewardReady(int type) {
        GMRewardAd rewardAd = mAdMap.get(type);
        // Returns false when no ad of this type has been created yet, as well as when the SDK
        // reports that the ad is not ready.
        boolean ready = rewardAd != null && rewardAd.isReady();
        Log.d(TAG, "isRewardReady: " + ready + ", type: " + type);
        return ready;
    }

    private void loadAd(final int type) {
        boolean needReload = mNeedReloadMap.get(type);
        // If a load is already running, or a ready ad has not been used yet, the call returns here
        // and the ad in mAdMap stays.
        if (!needReload) {
            Log.d(TAG, "不需要加载广告");
            return;
        }
        // Cleared before the request so that only one load runs at a time; showReward sets the
        // flag again when a new ad is needed.
        mNeedReloadMap.put(type, false);

        Log.d(TAG, "loadAd: id: " + "YOUR_REWARD_AD_UNIT_ID");
        final GMRewardAd rewardAd = new GMRewardAd(this, "YOUR_REWARD_AD_UNIT_ID");
        mAdMap.put(type, rewardAd);

        GMAdSlotRewardVideo.Builder builder =
                new GMAdSlotRewardVideo.Builder()
                        .setRewardName("金币") //奖励的名称
                        .setRewardAmount(3)  //奖励的数量
                        .setUserID("user123")//用户id
                        .setMuted(true)
                        .setVolume(0.0f)
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setOrientation(1);
        // Download type 1 when the app's auto download setting is on, otherwise 0; this is passed
        // to the ad slot as it is.
        if (AdSettings.INSTANCE.isAutoDownload()) {
            builder.setDownloadType(1);
        } else {
            builder.setDownloadType(0);
        }
        StatisticsHelper.report("id_ad_reward", getKey(type), "load");
        rewardAd.loadAd(builder.build(),
                new GMRewardedAdLoadCallback() {
                    @Override
                    public void onRewardVideoAdLoad() {
                        Log.e(TAG, "load RewardVideo ad success !");
                    }

                    @Override
                    public void onRewardVideoCached() {
                        boolean needShow = mNeedShowMap.get(type);
                        Log.d(TAG, "onRewardVideoCached....缓存成功 " + "needShow: " + needShow
                                + ", type: " + type);
                        // When the cache finishes, a waiting showReward call is served right away.
                        // After a preload the ad stays cached for a later showReward.
                        if (needShow) {
                            mTTRewardedAdListener.setType(type);
                            rewardAd.setRewardAdListener(mTTRewardedAdListener);
                            rewardAd.showRewardAd(BaseAdActivity.this);
                        }
                        // Reset in either case, so a later cache callback cannot show an ad nobody
                        // asked for.
                        mNeedShowMap.put(type, false);
                    }
                    @Override
                    public void onRewardVideoLoadFail(AdError loadAdError) {
                        Log.e(TAG, "load RewardVideo ad error : "
                                + loadAdError.code +
                                ", " + loadAdError.message);
                        // A failed RewardEvent is posted only if the user is waiting for this ad;
                        // a failed silent preload posts nothing.
                        if (mNeedShowMap.get(type)) {
                            EventBus.getDefault().post(new RewardEvent(false));
                        }
                        mNeedShowMap.put(type, false);
                    }
                });
    }

    public String getRewardTips(int todayTotal) {
        if (mAutoRewardTipMap.containsKey(todayTotal)) {
            // Only totals 5, 10, 15, 20 and 25 have a tip; any other value, for example 7, returns
            // an empty string.
            return mAutoRewardTipMap.get(todayTotal);
        }

        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both types start by needing a fetch, so the first preLoadReward or showReward for each
        // type creates an ad.
        mNeedReloadMap.put(TYPE_NORMAL, true);
        mNeedReloadMap.put(TYPE_AUTO, true);
        mNeedShowMap.put(TYPE_NORMAL, true);
        mNeedShowMap.put(TYPE_AUTO, true);

        mAutoRewardTipMap.put(5, "47");
        mAutoRewardTipMap.put(10, "37");
        mAutoRewardTipMap.put(15, "32");
        mAutoRewardTipMap.put(20, "27");
        mAutoRewardTipMap.put(25, "22");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending config callback is removed before the ads are destroyed, so a config that
        // arrives late cannot start a load on a destroyed activity.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mAdMap.get(TYPE_NORMAL) != null) {
            mAdMap.get(TYPE_NORMAL).destroy();
        }
        if(mAdMap.get(TYPE_AUTO) != null) {
            mAdMap.get(TYPE_AUTO).destroy();
        }
    }

    public void preLoadReward(int type) {
        boolean needReload = mNeedReloadMap.get(type);
        // If the SDK config is already loaded, the ad is fetched now. If not, the config callback
        // runs preLoad, which calls this method again and then takes this branch.
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "preLoadReward load ad 当前config配置存在，直接加载广告 need reload: " + needReload);
            // Cleared so the preloaded ad is cached but not shown until showReward asks for it.
            mNeedShowMap.put(type, false);
            loadAd(type);
        } else {
            Log.e(TAG, "preLoadReward load ad 当前config配置不存在，正在请求config配置....");
            mSettingConfigCallback.setType(type);
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    public void showReward(int type) {
        // When ads are turned off, the call returns quietly; no RewardEvent is posted and no
        // statistic is sent.
        if (!AppConfig.INSTANCE.isAdEnabled()) {
            return;
        }

        boolean needReload = mNeedReloadMap.get(type);
        Log.d(TAG, "showReward: mNeedReload: " + needReload
                + "， isReady: " + isRewardReady(type));

        AnswerViewModel answerViewModel = new AnswerViewModel();
        answerViewModel.statistic("2", "");

        // The handler uses the calling thread's looper, so this must run on a thread that has one.
        // The HomeFragment callback runs after 600 ms whether or not an ad is shown.
        new Handler().postDelayed(() -> HomeFragment.Companion.onShowReward(), 600L);

        // 显示激励广告
        if (isRewardReady(type) && !needReload) {
            // Example: after a preload, needReload is false and the ad is ready, so it is shown
            // here. Setting the flag makes the next call fetch a fresh ad instead of reusing this
            // one.
            mNeedReloadMap.put(type, true);
            GMRewardAd rewardAd = mAdMap.get(type);
            if (null != rewardAd) {
                mTTRewardedAdListener.setType(type);
                rewardAd.setRewardAdListener(mTTRewardedAdListener);
                rewardAd.showRewardAd(this);
            }
        } else {
            // Otherwise, showing waits for the cache callback. The fetch flag is set again only
            // when no ready ad exists, so a ready ad that still has needReload set is shown
            // without a new request.
            mNeedShowMap.put(type, true);
            if (!isRewardReady(type)) {
                mNeedReloadMap.put(type, true);
            }
            loadAd(type);
        }
    }

    private static String getKey(int type) {
        // Any type other than TYPE_NORMAL is reported as "auto".
        return type == TYPE_NORMAL ? "normal" : "auto";
    }

    @Override
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Turns SDK playback events into RewardEvents for subscribers: failures post false, and a
     * close posts whether the reward was verified.
     */
    public static class RewardAdListener implements GMRewardedAdListener {
        public int type;
        /** Set when the video earned its reward, so a skipped one closes unrewarded. */
        private boolean rewarded;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Log.d(TAG, "onRewardVerify");
            rewarded = true;
        }

        @Override
        public void onRewardedAdShow() {
            Log.d(TAG, "onRewardedAdShow type: ");
            StatisticsHelper.report("id_ad_reward",
                    getKey(type), "show");
        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            Log.d(TAG, "onVideoError");
            // Failing to show counts as an unrewarded result, so whoever waits for the event is
            // released.
            EventBus.getDefault().post(new RewardEvent(false));
        }

        @Override
        public void onRewardedAdClosed() {
            Log.d(TAG, "onRewardedAdClosed");
            // Rewarded only when onRewardVerify came before the close; the flag starts over for
            // the next ad.
            EventBus.getDefault().post(new RewardEvent(rewarded));
            rewarded = false;
            StatisticsHelper.report("id_ad_reward",
                    getKey(type), "close");
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");

        }

        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError");
            EventBus.getDefault().post(new RewardEvent(false));
        }

        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void onRewardClick() {
            Log.d(TAG, "onRewardClick");
            StatisticsHelper.report("id_ad_reward",
                    getKey(type), "click");
        }
    }

    public static abstract class SettingConfigCallback implements GMSettingConfigCallback {
        /**
         * Defaults to TYPE_NORMAL if configLoad fires before any setType call.
         */
        public int type = TYPE_NORMAL;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Override
        public void configLoad() {
            // Forwards the type stored at registration to preLoad, which the activity implements
            // as preLoadReward.
            preLoad(type);
        }

        public abstract void preLoad(int type);
    }
}
