/*
 * Wraps a rewarded-video flow and an interstitial flow around downloading and applying a media
 * resource. showRewardVideo or showRewardWithFallback store the resource id, URL, action type and
 * media type in fields. They then either download at once or load a rewarded ad, whose listener
 * reads those fields back so that closing, failing or erroring the ad leads to startDownload.
 * startDownload opens a DownloadDialog wired to a DownloadListener. Interstitials go through
 * showInterstitialAdDelayed, which runs createInterstitialListener before loadInterstitial so the
 * show call has a listener. Most paths cast the context to Activity.
 */
package com.calsalix.drawad.adUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.activity.LoginByWxActivity;
import com.calsalix.ldxxx.bean.EB_FunFromVip;
import com.calsalix.ldxxx.bean.MyAppServerConfigInfo;
import com.calsalix.ldxxx.dialog.DownloadDialog;
import com.calsalix.ldxxx.dialog.UnlockDialog;
import com.calsalix.ldxxx.interfacers.ResultCallback;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.utils.ListUtils;
import com.calsalix.ldxxx.utils.PhoneLoginUtils;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.RingtoneAdUtils;
import com.calsalix.ldxxx.utils.ToastUtils;

import java.util.HashMap;

public class AdHelper {
    /**
     * Log tag for the interstitial code; the rewarded listeners log under the literal "TAG"
     * instead.
     */
    public String TAG = "Wallpaper";
    public Context context;
    /**
     * Unlock prompt from the last showRewardVideo call; it is closed and cleared before a new one
     * is made.
     */
    public UnlockDialog dialog;
    public String adSlotId;
    /**
     * Set true by the rewarded and interstitial show callbacks and never reset in this class.
     */
    public boolean adShown;
    /**
     * Set true when either ad type fails to load; never cleared in this class.
     */
    public boolean adLoadFailed;

    /**
     * Pending request data written by showRewardVideo and showRewardWithFallback and read back by
     * the ad callbacks to start the download once the ad is over.
     */
    public String resourceUrl;
    public String resourceId;
    public int actionType;
    public int mediaType;

    /**
     * Gets success when a rewarded ad closes with no URL stored, and onError on SDK, load, show or
     * video failure; it may be null, so every use is guarded.
     */
    public ResultCallback callback;
    /**
     * Each load call replaces the loader held here, and the listeners read the current one to
     * report the shown ad's eCPM.
     */
    public RewardAdLoader rewardAd;
    public InterstitialAdLoader interstitialAd;
    /**
     * Built by createInterstitialListener; showLoadedInterstitial passes whatever is here, so it
     * stays null unless that method ran first.
     */
    public GMInterstitialFullAdListener interstitialListener;
    /**
     * 激励视频广告监听回调
     */
    public GMRewardedAdListener rewardListener = new GMRewardedAdListener() {

        // Reward verification does nothing here; the download or success path runs from
        // onRewardedAdClosed, so it does not depend on a reward being granted.
        @Override
        public void onRewardVerify(@NonNull RewardItem rewardItem) {

        }

        @Override
        public void onRewardedAdShow() {
            // Marks the show and preloads more ads with type 3, then reports the shown ad's eCPM
            // with a final argument of 0; onRewardClick sends the same report with 1.
            adShown = true;
            Log.d("TAG", "onRewardedAdShow");
            RingtoneAdUtils.preloadAds((Activity) context, 3);
            if (null != rewardAd && null != rewardAd.getAdManager()) {
                GMRewardAd gmRewardAd = rewardAd.getAdManager().getRewardAd();

                if (null != gmRewardAd) {
                    GMAdEcpmInfo showEcpm = gmRewardAd.getShowEcpm();
                    // Without eCPM info nothing is reported, but the preload above has already
                    // run.
                    if (showEcpm == null) {
                        return;
                    }
                    RingtoneAdUtils.reportAd(null, showEcpm.getAdNetworkPlatformName(),
                            gmRewardAd.getAdNetworkPlatformId(), showEcpm.getAdNetworkRitId(), showEcpm.getPreEcpm(), 0);

                }
            }

        }

        @Override
        public void onRewardClick() {
            Log.d("TAG", "onRewardClick");
            if (null != rewardAd && null != rewardAd.getAdManager()) {
                GMRewardAd gmRewardAd = rewardAd.getAdManager().getRewardAd();
                if (null != gmRewardAd) {
                    GMAdEcpmInfo showEcpm = gmRewardAd.getShowEcpm();
                    if (showEcpm == null) {
                        return;
                    }
                    RingtoneAdUtils.reportAd(null, showEcpm.getAdNetworkPlatformName(),
                            gmRewardAd.getAdNetworkPlatformId(), showEcpm.getAdNetworkRitId(), showEcpm.getPreEcpm(), 1);


                }
            }
        }

        @Override
        public void onRewardedAdClosed() {
            Log.d("TAG", "onRewardedAdClosed");
            // With a stored URL, closing the ad starts the download; with none, the caller gets
            // success instead. Example: showRewardWithFallback with an empty URL and a loaded ad
            // ends here in callback.success().
            if (!TextUtils.isEmpty(resourceUrl)) {
                downloadResource(AdHelper.this, resourceUrl, actionType, mediaType);
            } else {
                if (null != callback) {
                    callback.success();
                }
            }

        }

        @Override
        public void onVideoComplete() {
            Log.d("TAG", "onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Log.d("TAG", "onVideoError");
            // A video error still delivers the resource when a URL is stored, and onError fires
            // either way.
            if (!TextUtils.isEmpty(resourceUrl)) {
                downloadResource(AdHelper.this, resourceUrl, actionType, mediaType);
            }
            if (null != callback) {
                callback.onError();
            }
        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            // onError runs before the null check, so even a null error reaches the caller; a show
            // failure starts no download.
            if (null != callback) {
                callback.onError();
            }
            if (error == null) {
                return;
            }
            Log.d("TAG", "onRewardedAdShowFail, errCode: " + error.code + ", errMsg: " + error.message);
        }

        @Override
        public void onSkippedVideo() {
            Log.d("TAG", "onVideoSkip");
        }
    };
    /**
     * 激励视频广告监听回调
     */
    public GMRewardedAdListener replayRewardListener = new GMRewardedAdListener() {

        // Second listener handed to rewardAd.show next to rewardListener, for the play-again
        // round. Apart from a type 3 preload on show, its callbacks only log, so that round never
        // downloads or notifies the callback.
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Log.d("TAG", "onRewardVerify---play again");
        }

        @Override
        public void onRewardedAdShow() {
            Log.d("TAG", "onRewardedAdShow---play again");
            RingtoneAdUtils.preloadAds((Activity) context, 3);
        }

        @Override
        public void onRewardClick() {
            Log.d("TAG", "onRewardClick---play again");
        }

        @Override
        public void onRewardedAdClosed() {
            Log.d("TAG", "onRewardedAdClosed---play again");
        }

        @Override
        public void onVideoComplete() {
            Log.d("TAG", "onVideoComplete---play again");
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onVideoError() {
            Log.d("TAG", "onVideoError---play again");
        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            if (error == null) {
                return;
            }
            Log.d("TAG", "onRewardedAdShowFail---play again, errCode: " + error.code + ", errMsg: " + error.message);
        }
    };


    /**
     * Use this constructor when a result callback is wanted; the one-argument constructor at the
     * end leaves callback null.
     */
    public AdHelper(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Static forwarders to the instance methods; the ad callbacks and DownloadResultTask reach
     * this helper through them.
     */
    public static void downloadResource(AdHelper helper, String url, int actionType, int mediaType) {
        helper.startDownload(url, actionType, mediaType);
    }

    public static void triggerShare(AdHelper helper, String path) {
        helper.shareFile(path);
    }

    public static InterstitialAdLoader interstitialAdOf(AdHelper helper) {
        return helper.interstitialAd;
    }

    public static void triggerShowInterstitial(AdHelper helper) {
        helper.showLoadedInterstitial();
    }

    public static void triggerCreateInterstitialListener(AdHelper helper) {
        helper.createInterstitialListener();
    }

    public static void triggerLoadInterstitial(AdHelper helper, String slotId) {
        helper.loadInterstitial(slotId);
    }

    /**
     * 开始下载
     */
    public final void startDownload(String url, int actionType, int mediaType) {
        // An empty URL stops here quietly, with no operation report and no dialog; the rewarded
        // load-failure path relies on this when no URL was stored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Reports the operation with the stored resourceId field rather than a parameter, so the
        // show methods set it before getting here.
        NetRequests.sendVideoOperation(resourceId, actionType, mediaType);
        // The listener keeps this helper and the same action and media types, which
        // DownloadResultTask later uses to decide what to do with the file.
        new DownloadDialog(context, url, new DownloadListener(this, actionType, mediaType));
    }

    /**
     * 显示激励广告
     */
    public void showRewardVideo(String resourceId, String url, int actionType, int mediaType) {
        // An empty URL shows a toast and stores nothing, so the fields keep the previous request.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, "资源有误");
            return;
        }
        this.resourceId = resourceId;
        this.resourceUrl = url;
        this.actionType = actionType;
        this.mediaType = mediaType;
        // Any earlier unlock dialog is closed first, so at most one is held.
        if (null != dialog) {
            dialog.close();
            dialog = null;
        }
        // When the app config value is not "1" and there is no user or the member status is not
        // "1", an UnlockDialog offers watching an ad or opening VIP. Otherwise a config value of
        // "1" downloads directly, a visitor goes through login, and any other user downloads.
        if (!"1".equals(PrefsStore.getAppConfig(context).getValue()) &&
                (MyApplication.getUserInfo() == null || !"1".equals(MyApplication.getUserInfo().getMemberStatus()))) {
            dialog = new UnlockDialog(context, new UnlockDialog.OnUnlockListener() {
                @Override
                public void onWatchAd() {
                    loadRewardVideo();
                }

                @Override
                public void onOpenVip() {
                    RingtoneAdUtils.openVipOrLogin(context, 1);
                }
            });

        } else {
            if ("1".equals(PrefsStore.getAppConfig(context).getValue())) {
                startDownload(url, actionType, mediaType);
            } else {
                // Reaching here with a config value other than "1" means the gate above found user
                // info with member status "1".
                if (MyApplication.getUserInfo().isVisitor()) {
                    //是游客
                    EB_FunFromVip fun = new EB_FunFromVip(resourceId, url, actionType, mediaType);
                    // Province status 1 uses the phone login flow, and its success, failure and
                    // cancel all download the resource. Otherwise the WeChat login activity opens
                    // with the request packed as the extra "fun".
                    if (MyApplication.getUserInfo() != null && 1 == PrefsStore.getAppConfig(context).getProvinceStatus()) {
                        new PhoneLoginUtils(context, true, new PhoneLoginUtils.LoginCallback() {
                            @Override
                            public void onLoginSuccess() {

                                downloadResource(AdHelper.this, url, actionType, mediaType);
                            }

                            @Override
                            public void onNetType(int netType) {
                            }

                            @Override
                            public void onLoginFailed() {

                                downloadResource(AdHelper.this, url, actionType, mediaType);
                            }

                            @Override
                            public void onLoginCancelled() {

                                downloadResource(AdHelper.this, url, actionType, mediaType);
                            }
                        }).start();

                    } else {
                        context.startActivity(new Intent(context, LoginByWxActivity.class).putExtra("fun", fun));
                    }
                } else {
                    startDownload(url, actionType, mediaType);
                }
            }
        }
    }

    /**
     * 加载激励广告，失败后直接下载
     */
    public void showRewardWithFallback(String resourceId, String url, int actionType, int mediaType) {
        // Stores the request like showRewardVideo but skips the URL check and the membership gate.
        // Ad-free users download at once, and others get a rewarded ad whose callbacks finish the
        // download.
        resourceUrl = url;
        this.actionType = actionType;
        this.mediaType = mediaType;
        this.resourceId = resourceId;
        if (ListUtils.isAdFree()) {
            startDownload(url, actionType, mediaType);
        } else {
            loadRewardVideo();
        }
    }

    /**
     * 加载激励广告
     */
    public void loadRewardVideo() {
        // If the SDK config has not loaded, the caller gets onError and, when a URL is stored, the
        // download starts with no ad.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            System.out.println("SDK未初始化成功=======================");
            if (callback != null) {
                callback.onError();
            }
            if (!TextUtils.isEmpty(resourceUrl)) {
                startDownload(resourceUrl, actionType, mediaType);
            }
            return;
        }
        Activity activity = (Activity) context;
        //未配置时使用默认代码位
        String codeId = TextUtils.isEmpty(PrefsStore.getAdConfig(context).getEncourageId())
                ? "102219855" : PrefsStore.getAdConfig(context).getEncourageId();
        // The ad is shown from onRewardVideoCached, not onRewardVideoAdLoad. A load failure
        // reports onError, sets adLoadFailed and still delivers the resource.
        GMRewardedAdLoadCallback gmRewardedAdLoadCallback = new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                Log.e("TAG", "load RewardVideo ad success !");
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("TAG", "onRewardVideoCached....缓存成功");
                // If the loader is not ready, nothing is shown and no callback or download follows
                // from this method.
                if (rewardAd.isReady()) {
                    rewardAd.show((Activity) context, rewardListener, replayRewardListener);
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError error) {
                if (null != callback) {
                    callback.onError();
                }
                adLoadFailed = true;
                Log.e("TAG", "load RewardVideo ad error : " + error.code + ", " + error.message);
                // With an empty resourceUrl this reaches startDownload's empty check and does
                // nothing more.
                downloadResource(AdHelper.this, resourceUrl, actionType, mediaType);
            }
        };
        // The loader is kept in rewardAd so the show and click listeners can read the shown ad's
        // eCPM through its manager.
        rewardAd = new RewardAdLoader(activity, codeId, 1, gmRewardedAdLoadCallback);
    }

    /**
     * 延时加载广告
     */
    public void showInterstitialAdDelayed(final String slotId) {
        // No interstitial is loaded when there is no app config, when its value is "1", or when
        // the user is ad-free.
        MyAppServerConfigInfo info = PrefsStore.getAppConfig(context);
        if (info == null) {
            return;
        }
        if (!"1".equals(info.getValue()))  {
            if (ListUtils.isAdFree()) {
                return;
            }
        } else {
            return;
        }
        adSlotId = slotId;
        // For slot 102219856 only, an activity already in MyApplication.stateMap gets no ad.
        // Otherwise the activity is recorded with ListUtils.putPage, and the load-fail, show-fail,
        // close and video-error callbacks remove that mark again.
        if ("102219856".equals(adSlotId)) {
            HashMap<String, Boolean> stateMap = MyApplication.stateMap;
            if (null != stateMap) {
                if (stateMap.containsKey(((Activity) context).getLocalClassName())) {
                    return;
                }

            }
        }
        if ("102219856".equals(adSlotId)) {
            ListUtils.putPage(((Activity) context).getLocalClassName(), true);
        }
        // A delay of 0 loads at once. Any other value posts the same two calls, listener first, to
        // a Handler with the delay in milliseconds; for example, 3000 waits three seconds.
        if (PrefsStore.getAppConfig(context).getDelayTime() == 0) {
            createInterstitialListener();
            loadInterstitial(slotId);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    createInterstitialListener();
                    loadInterstitial(slotId);
                }
            }, PrefsStore.getAppConfig(context).getDelayTime());
        }
    }

    /**
     * Replaces interstitialAd with a new loader. The ad is shown as soon as the load callback
     * fires, and a failure for slot 102219856 removes the page mark.
     */
    public final void loadInterstitial(String slotId) {
        interstitialAd =
                new InterstitialAdLoader((Activity) context, slotId, new GMInterstitialFullAdLoadCallback() {
                    @Override
                    public void onInterstitialFullAdLoad() {
                        Log.e(TAG, "load interaction ad success ! ");
                        showLoadedInterstitial();
                    }

                    @Override
                    public void onInterstitialFullLoadFail(@NonNull AdError error) {
                        adLoadFailed = true;
                        Log.e(TAG, "load interaction ad error : " + error.code + ", " + error.message);
                        if ("102219856".equals(adSlotId)) {
                            ListUtils.removePage(((Activity) context).getLocalClassName());
                        }
                    }

                    @Override
                    public void onInterstitialFullCached() {
                        Log.d(TAG, "onFullVideoCached....缓存成功！");
                    }
                });
    }

    /**
     * Does nothing when there is no loader or it is not ready.
     */
    public final void showLoadedInterstitial() {
        if (null != interstitialAd) {
            if (interstitialAd.isReady()) {
                interstitialAd.show((Activity) context, interstitialListener);
            }
        }
    }

    /**
     * Builds a new listener on each call; the listener reads interstitialAd when a callback fires,
     * so it reports on whichever loader is current at that moment.
     */
    public final void createInterstitialListener() {
        interstitialListener = new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                // An interstitial show also sets adShown. It preloads with type 2, where
                // rewarded shows use 3.
                adShown = true;
                Log.d("AD_INner", "onInterstitialFullShow");
                RingtoneAdUtils.preloadAds((Activity) context, 2);
                if ((null != interstitialAd) && (null != interstitialAd.getAdManager())) {
                    GMInterstitialFullAd gmInterstitialFullAd = interstitialAd.getAdManager().getFullAd();
                    // Logs the manager's show info before reading eCPM, which is reported with a
                    // final argument of 0 here and 1 on click.
                    interstitialAd.getAdManager().logShowInfo();
                    if (null != gmInterstitialFullAd) {
                        GMAdEcpmInfo showEcpm = gmInterstitialFullAd.getShowEcpm();
                        if (showEcpm == null) {
                            return;
                        }
                        showEcpm.getPreEcpm();
                        RingtoneAdUtils.reportAd(null, showEcpm.getAdNetworkPlatformName(),
                                gmInterstitialFullAd.getAdNetworkPlatformId(), showEcpm.getAdNetworkRitId(), showEcpm.getPreEcpm(), 0);
                    }
                }

            }

            @Override
            public void onInterstitialFullShowFail(@NonNull AdError error) {
                // A null error leaves the reason empty; slot 102219856 then drops the page mark,
                // as the other terminal callbacks do.
                String reason = "";
                if (null == error) {

                } else {
                    reason = error.message + "code=" + error.code;
                }
                Log.d(TAG, "onInterstitialFullShowFail=" + reason);
                if ("102219856".equals(adSlotId)) {
                    ListUtils.removePage(((Activity) context).getLocalClassName());
                }
            }

            @Override
            public void onInterstitialFullClick() {
                Log.d(TAG, "onInterstitialFullClick");
                if ((null != interstitialAd) && (null != interstitialAd.getAdManager())) {
                    GMInterstitialFullAd gmInterstitialFullAd = interstitialAd.getAdManager().getFullAd();
                    interstitialAd.getAdManager().logShowInfo();
                    if (null != gmInterstitialFullAd) {
                        GMAdEcpmInfo showEcpm = gmInterstitialFullAd.getShowEcpm();
                        if (showEcpm == null) {
                            return;
                        }
                        showEcpm.getPreEcpm();
                        RingtoneAdUtils.reportAd(null, showEcpm.getAdNetworkPlatformName(),
                                gmInterstitialFullAd.getAdNetworkPlatformId(), showEcpm.getAdNetworkRitId(), showEcpm.getPreEcpm(), 1);
                    }
                }
            }

            @Override
            public void onInterstitialFullClosed() {
                Log.d(TAG, "onInterstitialFullClosed");
                if ("102219856".equals(adSlotId)) {
                    ListUtils.removePage(((Activity) context).getLocalClassName());
                }
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                if ("102219856".equals(adSlotId)) {
                    ListUtils.removePage(((Activity) context).getLocalClassName());
                }
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                Log.d(TAG, "onRewardVerify");
            }
        };
    }

    public final void shareFile(String path) {
        Uri videoUri = RingtoneAdUtils.findOrInsertVideoUri(context, path);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.setType("video/*");//视频
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Leaves callback null, so every callback notification is skipped.
     */
    public AdHelper(Context context) {
        this.context = context;
    }
}
