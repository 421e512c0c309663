/*
 * Supplies a switch-type constant, a persistent per-install id, a VIP expiry label and text read
 * from assets. The id is kept through PrefsStore, so the first value chosen, whether the manifest
 * channel id or 16 random letters and digits, is returned on every later call.
 */
package com.calsalix.ldxxx.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calsalix.ldxxx.net.utils.ChannelUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class AppUtils2 {

    /**
     * The type of switch config the app asks system/getSwitch for; fixed at 3.
     */
    public static int getSwitchType(){
        return 3;
    }

    /**
     * Checks three sources in order: the stored id, then the channel id, then a new random one.
     * Each value it creates is written back through PrefsStore.setRandomId, so the first call
     * fixes the id for later calls.
     */
    public static String getOrCreateRandomId(Context context) {

        if (!TextUtils.isEmpty(PrefsStore.getRandomId(context)))
            return PrefsStore.getRandomId(context);

        String channelIdInManifest = ChannelUtils.getChannelId(context);
        if (!TextUtils.isEmpty(channelIdInManifest)) {
            PrefsStore.setRandomId(context, channelIdInManifest);
            return channelIdInManifest;
        }

        // The 62-character pool gives 62^16 possible ids.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }

        PrefsStore.setRandomId(context, sb.toString());

        return sb.toString();
    }

    public static String formatVipExpiry(long mill) {

        System.out.println("VIPTime:"+mill);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // More than 50 years ahead counts as lifetime membership
        if (System.currentTimeMillis() + 1576800000000L < mill) {
            return "终生会员";
        } else {
            return simpleDateFormat.format(new Date(mill));
        }
    }

    /**
     * Appends ".txt" to the given name before opening it. On IOException it returns a fixed
     * message string instead of throwing, so callers always get a non-null String.
     */
    public static String readAssetText(Context context, String assetsFileName) {
        String result = "";
        try {
            InputStream is = context.getAssets().open(assetsFileName + ".txt");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            result = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            result = "读取错误，请检查文件名";
        }
        return result;
    }
}
