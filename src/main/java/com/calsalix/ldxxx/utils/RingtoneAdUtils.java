/*
 * Gathers static helpers for sign-out, media-store entries, ringtones and ads. Ringtone setting
 * registers the audio file in the media store, collects the ringtone type codes with
 * getRingtoneTypes, and sets the file as the default for each code through
 * setDefaultRingtoneForAllTypes. The ad helpers map ad events onto SNADS platform values and build
 * GroMore preload requests chosen by an index. openVipOrLogin uses the stored app config and the
 * in-memory user to choose which screen to start.
 */
package com.calsalix.ldxxx.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.calsalix.ldxxx.R;
import com.midevio.ads.SNADS;
import com.midevio.event.SNEvent;
import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.activity.LoginByWxActivity;
import com.calsalix.ldxxx.activity.LoginMobileAfterActivity;
import com.calsalix.ldxxx.activity.PayActivity;
import com.calsalix.drawad.adUtils.AdScreenUtils;
import com.calsalix.ldxxx.net.SecondaryClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地铃声相关类
 */
public class RingtoneAdUtils {




    /**
     * Clears the network client, the in-memory user and token, and the stored token. The stored
     * userInfo and userId are left in PrefsStore.
     */
    public static void logout(Context context) {
        SecondaryClient.getInstance().reset();
        MyApplication.setUserInfo(null);
        MyApplication.setToken(null);
        PrefsStore.setToken(context, null);
    }

    /**
     * Looks up a video row whose _data column equals the path and returns its content URI. On
     * Android 10 and later it copies the video in through MediaSaveUtils when no row matches. On
     * older versions it inserts a row that points at the path.
     */
    public static Uri findOrInsertVideoUri(Context context, String path) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            return Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), "" + id);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Since Android 10 the media store takes no file path (_data): the video is copied in.
            return MediaSaveUtils.saveVideoToAlbum(context, path);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }




    //获取全部RingTone类型
    public static List<Integer> getRingtoneTypes() {
        // The list always starts with two fixed codes, so it is never empty, even when the
        // reflection below fails.
        List<Integer> types = new ArrayList<>();
        types.add(1);
        types.add(8);
        try {

            Class<?> cls = Class.forName("android.media.RingtoneManager");

            // getFields returns only public fields. Any field whose name starts with
            // TYPE_RINGTONE, other than TYPE_RINGTONE itself, is added; for example, a field named
            // TYPE_RINGTONE_2 would be included. The list may contain duplicates.
            for (Field field : cls.getFields()) {
                field.setAccessible(true);
                if (!TextUtils.isEmpty(field.getName()) && field.getName().startsWith("TYPE_RINGTONE") && !field.getName().equals("TYPE_RINGTONE")) {
                    Log.d("getRingTong2 find ", field.getName() + "=>" + field.get(cls));
                    // field.get ignores its argument for static fields. A value whose text is not
                    // an integer makes Integer.valueOf throw, which ends the scan and keeps the
                    // codes already collected.
                    types.add(Integer.valueOf(field.get(cls).toString()));
                }
                Log.d("getRingTong2=>", field.getName() + "=>" + field.get(cls));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return types;
    }

    /**
     * A signed-in user with province status 1 goes to phone login, or straight to
     * LoginMobileAfterActivity when a phone number exists. Otherwise, when force login is 0 and
     * the user is a visitor or signed out, LoginByWxActivity opens. Everyone else sees the VIP page (PayActivity).
     */
    public static void openVipOrLogin(final Context context, final int type) {
         if (MyApplication.getUserInfo() != null && 1 == PrefsStore.getAppConfig(context).getProvinceStatus()) {
            if (TextUtils.isEmpty(MyApplication.getUserInfo().getPhoneNum())) {
                // Only a successful phone login opens LoginMobileAfterActivity. The switch,
                // failure and prefetch callbacks do nothing.
                PhoneLoginUtils phoneLoginUtils = new PhoneLoginUtils(context, true, new PhoneLoginUtils.LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        context.startActivity(new Intent(context, LoginMobileAfterActivity.class));
                    }

                    @Override
                    public void onSwitchLogin() {
                    }

                    @Override
                    public void onLoginFailed() {

                    }

                    @Override
                    public void onPrefetchSuccess(int simType) {}
                });

                // Starts the phone-login flow. The callbacks above fire from it later.
                phoneLoginUtils.checkEnvironment();
            } else {
                context.startActivity(new Intent(context, LoginMobileAfterActivity.class));
            }

        } else if (PrefsStore.getAppConfig(context).getForceLogin() == 0 && (MyApplication.getUserInfo() == null || MyApplication.getUserInfo().isVisitor())) {
            context.startActivity(new Intent(context, LoginByWxActivity.class));
        } else {
            context.startActivity(new Intent(context, PayActivity.class));
        }
    }


    /**
     * Treats null the same as a collection of size 0.
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Tests the platform string and the type code in a fixed order, and the first match wins. For
     * example, platform "ks" with type 6 maps to BQT, because the type == 6 test comes before the
     * "ks" test. Anything unmatched becomes GROMORE.
     */
    public static void reportAd(View adView, String platform, int type, String adId, String money, int event) {
        System.out.println("上报+++++++++对应id = " + type);
        SNEvent.AdPlatform adPlatform;

        if ("460".equals(platform) || "gdt".equals(platform)) {
            adPlatform = SNEvent.AdPlatform.YLH;
        } else if ("744".equals(platform) || "baidu".equals(platform) || type == 6) {
            adPlatform = SNEvent.AdPlatform.BQT;
        } else if ("870".equals(platform) || "ks".equals(platform) || type == 7) {
            adPlatform = SNEvent.AdPlatform.KUAISHOU;
        } else if ("pangle".equals(platform)) {
            adPlatform = SNEvent.AdPlatform.CSJ;
        } else if ("sigmob".equals(platform)) {
            adPlatform = SNEvent.AdPlatform.SIGMOB;
        } else if ("admob".equals(platform)) {
            adPlatform = SNEvent.AdPlatform.ADMOB;
        } else {
            adPlatform = SNEvent.AdPlatform.GROMORE;
        }

        // An empty or null money string counts as 0.0. A non-numeric string makes
        // Double.parseDouble throw NumberFormatException.
        double amount = TextUtils.isEmpty(money) ? 0.0 : Double.parseDouble(money);

        System.out.println("上报+++++++++" + "platform = " + adPlatform);
        System.out.println("上报+++++++++" + "adId = " + adId);
        System.out.println("上报+++++++++" + "money = " + amount);
        // Event 0 reports an impression with the amount, event 1 reports a click, and any other
        // value reports nothing.
        switch (event) {
            case 0:
                SNADS.showAd(adView, adPlatform, adId, amount);
                break;
            case 1:
                SNADS.clickAd(adPlatform, adId);
                break;
            default:
                break;
        }
    }

    /***
     * 预加载的相关参数
     */
    public static void preloadAds(Activity activity, int index) {
         // Builds a splash slot at full screen size with a 3000 ms timeout. Splash, reward,
         // interstitial-full and native requests are then made, each for one fixed ad unit id.
         GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(AdScreenUtils.getScreenWidth(activity), AdScreenUtils.getScreenHeight(activity)   )
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1f)
                .setTimeOut(3000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setSplashShakeButton(true)
                .build();
        List<String> splashAdIds = new ArrayList<>();
        splashAdIds.add("102221122");
        GMPreloadRequestInfo gmPreloadRequestSplashInfo = new GMPreloadRequestInfo(gmAdSlotSplash, splashAdIds);

        // The three slots below report the stored user id; "user456" when there is none.
        String userId = PrefsStore.getUserId(activity);
        // An empty stored id, including the "" default from PrefsStore.getUserId, is replaced by
        // the fixed "user456".
        String adUserId = TextUtils.isEmpty(userId) ? "user456" : userId;
        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("ks", "ks custom data");
        customData.put("sigmob", "sigmob custom data");
        customData.put("mintegral", "mintegral custom data");
        customData.put("baidu", "baidu custom data");
        customData.put("gromoreExtra", "gromore serverside verify extra data");

        GMAdSlotRewardVideo rewardAdSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(customData)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID(adUserId)
                .setUseSurfaceView(false)
                .setOrientation(1)
                .setBidNotify(true)
                .build();

        List<String> adIds = new ArrayList<>();
        adIds.add("102219855");
        GMPreloadRequestInfo preloadRewardReq = new GMPreloadRequestInfo(rewardAdSlot, adIds);

        HashMap<String, String> map  = new HashMap<>();
        customData.put("gdt", "gdt custom data");
        GMAdSlotFullVideo fullVideoAdSlot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID(adUserId)
                .setOrientation(1)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setCustomData(map)
                .setBidNotify(true)
                .build();
        List<String> adIds2 = new ArrayList<>();
        adIds2.add("945493676");
        GMPreloadRequestInfo preloadFullVideoReq = new GMPreloadRequestInfo(fullVideoAdSlot, adIds2);

        GMAdSlotInterstitialFull interstitialFullAdSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600,600)
                .setVolume(0.5f)
                .setUserID(adUserId)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setOrientation(2)
                .setBidNotify(true)
                .build();

        List<String> adIds3 = new ArrayList<>();
        adIds3.add("102219856");
        GMPreloadRequestInfo preloadRequestInterstitialFullInfo = new GMPreloadRequestInfo(interstitialFullAdSlot, adIds3);

        // The width is the screen width in dp. The height is 340 dp converted to pixels. The logo
        // is pinned to the top-right corner.
        FrameLayout.LayoutParams gdtAdLogoParams = new FrameLayout.LayoutParams((int) AdScreenUtils.getScreenWidthDp(MyApplication.getInstance()), AdScreenUtils.dp2px(activity, 340f), Gravity.TOP | Gravity.RIGHT);

        GMAdSlotGDTOption.Builder gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(gdtAdLogoParams);


        // Asks for 3 native ads per load at the screen width in dp by 340.
        GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOption.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize((int) AdScreenUtils.getScreenWidthDp(MyApplication.getInstance()), 340)
                .setAdCount(3)
                .setBidNotify(true)
                .build();
        List<String> adIds4 = new ArrayList<>();
        adIds4.add("102222036");
        GMPreloadRequestInfo preloadRequestNativeInfo = new GMPreloadRequestInfo(gmAdSlotNative, adIds4);

        List<GMPreloadRequestInfo> preloadConfigList = new ArrayList<>();
        // Index 0 preloads splash, reward, interstitial-full and native. Indexes 1 to 4 preload
        // only splash, interstitial-full, reward and native in that order. Any other index passes
        // an empty list to preload.
        switch (index){
            case 0:
                preloadConfigList.add(gmPreloadRequestSplashInfo);
                preloadConfigList.add(preloadRewardReq);
                 preloadConfigList.add(preloadRequestInterstitialFullInfo);
                 preloadConfigList.add(preloadRequestNativeInfo);
                break;
            case 1:
                preloadConfigList.add(gmPreloadRequestSplashInfo);//预加载开屏配置
                break;
            case 2:
                preloadConfigList.add(preloadRequestInterstitialFullInfo);//预加载全屏视频配置
                break;
            case 3:
                preloadConfigList.add(preloadRewardReq);//预加载激励视频配置
                break;
            case 4:
                preloadConfigList.add(preloadRequestNativeInfo);//预加载广告
                break;
        }
        //可以传入多种类型的广告
        GMMediationAdSdk.preload(activity, preloadConfigList, 2, 2);
    }

    /**
     * 设置指定的铃声 菜单
     */
    public static void setAsDefaultRingtone(Context context,int ringtoneType, String filepath, String name) {
        // First marks the file for all four audio roles. If a media-store row with this path
        // already exists, it is narrowed to ringtone only and updated. Otherwise, on Android 10
        // and later, the file is copied in; on older versions a row is inserted. The resulting URI
        // is then set for every ringtone type. The ringtoneType argument does not change which
        // types are set.
        File file = new File(filepath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        //插入原数据库
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                uri,
                null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{filepath}, null);
        Uri newUri = null;
        // An existing row keeps only the ringtone flag. The notification, alarm and music flags
        // are cleared.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            resolver.update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{filepath});
            newUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Since Android 10 the media store takes no file path (_data): the file is copied into
            // the ringtones folder, then marked as above.
            newUri = MediaSaveUtils.save(context, filepath, uri, "audio/mpeg", Environment.DIRECTORY_RINGTONES);
            // The copy has already set the file's location and MIME type, so only the title and
            // flags are updated.
            values.remove(MediaStore.MediaColumns.DATA);
            values.remove(MediaStore.MediaColumns.MIME_TYPE);
            resolver.update(newUri, values, null, null);
        } else {
            newUri = resolver.insert(uri, values);
        }


      // setDefaultRingtoneForAllTypes returns true whenever getRingtoneTypes gives a non-empty
      // list. The success toast appears in that case.
      boolean result =   setDefaultRingtoneForAllTypes(context,newUri);

      if(!result){
          RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
      }else {
          ToastUtils.showToast(context, "设置铃声成功！");
      }

     }





    /**
     * Deletes any media-store row for the path, inserts a new one marked as a ringtone, and sets
     * it as the TYPE_RINGTONE default. It returns false only when an exception is thrown and
     * logged.
     */
    public static boolean setRingtoneWithName(Context context, String name, String ringtoneFilePath) {

        try {
            Log.d("Utils::", "setRingtone: name: " + name + ", ringtoneFilePath: " + ringtoneFilePath);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringtoneFilePath);
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            // The row's artist is the app's own name, taken from R.string.app_name.
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFilePath);

            // Only this file's earlier row is dropped before the new one goes in.
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFilePath});
            Uri newUri = context.getContentResolver().insert(uri, values);

            Log.d("Utils::", "setRingtone: newUri: " + newUri);

            // Only TYPE_RINGTONE is set here, unlike setDefaultRingtoneForAllTypes.
            RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            return  true;
        } catch (Exception e) {
            Log.e("Utils::", "setRingtone: fail!", e);

            e.printStackTrace();
        }
        return  false;
    }


    /**
     * Sets the same URI for every code, so duplicate codes are just set twice. For example, the
     * codes [1, 8] give two calls. Exceptions from setActualDefaultRingtoneUri, such as a missing
     * WRITE_SETTINGS permission, are not caught here and reach the caller.
     */
    public static boolean setDefaultRingtoneForAllTypes(Context context, Uri resource) {
        List<Integer> ringtoneTypes =  getRingtoneTypes();
        if(ringtoneTypes!=null && ringtoneTypes.size()>0){
            for (int i = 0; i < ringtoneTypes.size(); i++) {
                RingtoneManager.setActualDefaultRingtoneUri(context,ringtoneTypes.get(i), resource);
            }

            return  true;
        }
        return false;
      }








    /**
     * Logs the current default ringtone URI, the stream type inferred by a new RingtoneManager,
     * and the ringtone's audio attributes when one can be resolved.
     */
    public static void logRingtoneInfo(Context context) {

        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(
                context, RingtoneManager.TYPE_RINGTONE);
        Log.d("铃声测试", "当前铃声URI：" + uri);

        RingtoneManager ringtoneManager = new RingtoneManager(context);
        int streamType = ringtoneManager.inferStreamType();
        Log.d("铃声测试", "当前铃声inferStreamType：" + streamType);


        Ringtone rt = RingtoneManager.getRingtone(context, uri);
        if (rt != null) {
            Log.d("铃声测试", "当前铃声info ：" + rt.getAudioAttributes()
                    .toString());
        }

        Uri.parse("content://media/external/video/media/89714");

    }
}
