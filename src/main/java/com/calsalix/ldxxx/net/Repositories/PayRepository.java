/*
 * Builds the payment and login requests for the secondary API. Each method gathers the app version
 * name and code, brand, model, system version and device id from ChannelUtils, adds its caller's
 * arguments, and returns the LiveData that the API call yields. Three methods post these values as
 * a form body, and the package and login calls pass them as separate arguments. The class keeps no
 * state, so its methods can be called in any order.
 */
package com.calsalix.ldxxx.net.Repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.github.leonardoxh.livedatacalladapter.Resource;
import com.calsalix.ldxxx.bean.LoginBean;
import com.calsalix.ldxxx.bean.OrderAliBean;
import com.calsalix.ldxxx.bean.OrderInofBean;
import com.calsalix.ldxxx.bean.PackageBean;
import com.calsalix.ldxxx.bean.PayRulsetBean;
import com.calsalix.ldxxx.net.SecondaryClient;
import com.calsalix.ldxxx.net.ApiResponse;
import com.calsalix.ldxxx.net.utils.ChannelUtils;

import okhttp3.FormBody;

/**
 * Every call goes to SecondaryClient.getApi(). The form calls send the same six device fields
 * ahead of their own two, so a change to one field list should be made in all of them.
 */
public class PayRepository {

    /**
     * ALI下单
     */
    public static LiveData<Resource<ApiResponse<OrderAliBean>>> createAliOrder(Context context, String memberId, String priceId) {
        // verCode is turned into a string with + "" because FormBody.Builder.add takes strings;
        // memberId and priceId go last, after the six device fields.
        FormBody formBody = new FormBody.Builder().add("verName", ChannelUtils.getVersionName(context)).add("verCode", ChannelUtils.getVersionCode(context) + "").add("b", ChannelUtils.getBrand()).add("m", ChannelUtils.getModel()).add("sv", ChannelUtils.getSystemVersion()).add("imei", ChannelUtils.getDeviceId(context)).add("memberId", memberId).add("priceId", priceId).build();
        // The LiveData is returned as is; a caller reads it through an Observer of Resource, such
        // as a BaseObserver subclass.
        return SecondaryClient.getApi().aliPay(formBody);
    }

    /**
     * 查询订单状态
     */
    public static LiveData<Resource<ApiResponse<PayRulsetBean>>> getPayRule(Context context, String memberId, String orderNo) {
        // Same fields as createAliOrder except the last one, which is the order number to look up
        // rather than a price id; the body goes to queryOrder.
        FormBody formBody = new FormBody.Builder().add("verName", ChannelUtils.getVersionName(context)).add("verCode", ChannelUtils.getVersionCode(context) + "").add("b", ChannelUtils.getBrand()).add("m", ChannelUtils.getModel()).add("sv", ChannelUtils.getSystemVersion()).add("imei", ChannelUtils.getDeviceId(context)).add("memberId", memberId).add("orderNo", orderNo).build();
        return SecondaryClient.getApi().queryOrder(formBody);
    }


    /**
     * 下单
     */
    public static LiveData<Resource<ApiResponse<OrderInofBean>>> createOrderInfo(Context context, String memberId, String priceId) {
        // The body is built field for field like createAliOrder's, with the same memberId and
        // priceId; only the endpoint differs, wechatPay here and aliPay there.
        FormBody formBody = new FormBody.Builder().add("verName", ChannelUtils.getVersionName(context)).add("verCode", ChannelUtils.getVersionCode(context) + "").add("b", ChannelUtils.getBrand()).add("m", ChannelUtils.getModel()).add("sv", ChannelUtils.getSystemVersion()).add("imei", ChannelUtils.getDeviceId(context)).add("memberId", memberId).add("priceId", priceId).build();
        return SecondaryClient.getApi().wechatPay(formBody);
    }


    /**
     * 获取套餐
     */
    public static LiveData<Resource<ApiResponse<PackageBean>>> getPackages(Context context, String memberId, String priceId) {
        // Here the fields go as separate arguments, and getVersionCode is passed without string
        // conversion; the trailing 0 is always passed as it stands to initPackage.
        return SecondaryClient.getApi().initPackage(ChannelUtils.getVersionName(context), ChannelUtils.getVersionCode(context), ChannelUtils.getBrand(), ChannelUtils.getModel(), ChannelUtils.getSystemVersion(), ChannelUtils.getDeviceId(context), memberId, priceId, 0);
    }


    /**
     * 登录
     */
    public static LiveData<Resource<ApiResponse<LoginBean>>> login(Context context, String shareToken) {
        // Login sends the six device fields and the shareToken, but no memberId.
        return SecondaryClient.getApi().wxLoginForm(ChannelUtils.getVersionName(context), ChannelUtils.getVersionCode(context), ChannelUtils.getBrand(), ChannelUtils.getModel(), ChannelUtils.getSystemVersion(), ChannelUtils.getDeviceId(context), shareToken);
    }

}
