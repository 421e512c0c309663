/*
 * Retrofit declaration of every HTTP endpoint the app calls, shared by both client singletons. Two
 * styles coexist: endpoints returning LiveData of Resource of ApiResponse are adapted by the
 * livedatacalladapter library and decoded into typed beans, while endpoints returning Call of
 * ResponseBody hand back the raw body, which NetRequests enqueues and parses itself. Paths that
 * begin with a slash replace the base URL's path under Retrofit's resolution rules, whereas the
 * rest are appended to the base URL.
 */
package com.calsalix.ldxxx.net;

import androidx.lifecycle.LiveData;

import com.github.leonardoxh.livedatacalladapter.Resource;
import com.calsalix.ldxxx.bean.LoginBean;
import com.calsalix.ldxxx.bean.OrderAliBean;
import com.calsalix.ldxxx.bean.OrderInofBean;
import com.calsalix.ldxxx.bean.PackageBean;
import com.calsalix.ldxxx.bean.PayRulsetBean;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Form-encoded login; each parameter becomes one url-encoded field under the name in its Field
     * annotation, so renaming a Java parameter changes nothing on the wire.
     */
    @POST("/dynamicwlpr/wx_login")
    @FormUrlEncoded
    LiveData<Resource<ApiResponse<LoginBean>>> wxLoginForm(
            @Field("verName") String verName,
            @Field("verCode") int verCode,
            @Field("b") String b,
            @Field("m") String m,
            @Field("sv") String sv,
            @Field("imei") String imei,
            @Field("code") String code
    );


    /**
     * Takes a ready FormBody as the whole request body, so the caller chooses the field names.
     */
    @POST("/dynamicwlpr/ali_pay")
    LiveData<Resource<ApiResponse<OrderAliBean>>> aliPay(
            @Body okhttp3.FormBody params
    );


    /**
     * Form-encoded like wxLoginForm, with the same five device fields plus memberId, od and u_t.
     */
    @POST("/dynamicwlpr/initV2")
    @FormUrlEncoded
    LiveData<Resource<ApiResponse<PackageBean>>> initPackage(
            @Field("verName") String verName,
            @Field("verCode") int verCode,
            @Field("b") String b,
            @Field("m") String m,
            @Field("sv") String sv,
            @Field("imei") String imei,
            @Field("memberId") String memberId,
            @Field("od") String od,
            @Field("u_t") int u_t
    );


    @POST("/dynamicwlpr/queryOrder")
    LiveData<Resource<ApiResponse<PayRulsetBean>>> queryOrder(@Body FormBody body);


    @POST("/dynamicwlpr/wechat_pay")
    LiveData<Resource<ApiResponse<OrderInofBean>>> wechatPay(
            @Body okhttp3.FormBody params
    );

    /**
     * 微信登录
     */
    @POST("wx/login")
    Call<ResponseBody> wxLogin(@Body RequestBody body);

    /**
     * QQ登录
     */
    @POST("qq/login")
    Call<ResponseBody> qqLogin(@Body RequestBody body);

    /**
     * 安卓登录
     */
    @POST("wx/login")
    Call<ResponseBody> deviceLogin(@Body RequestBody body);

    /**
     * 获取所有视频列表
     */
    @POST("play/getResources")
    Call<ResponseBody> getResources(@Body RequestBody body);

    /**
     * Sent with no request body.
     */
    @POST("member/getMemberDetail")
    Call<ResponseBody> getMemberDetail();

    /**
     * 获取音乐列表
     */
    @POST("play/getMusic")
    Call<ResponseBody> getMusic(@Body RequestBody body);

    /**
     * 首页获取影像列表
     */
    @POST("play/getHomeResources")
    Call<ResponseBody> getHomeResources(@Query("resourcesType") int resourcesType);

    /**
     * 首页获取影像列表
     */
    @POST("play/getFirstHomeResources")
    Call<ResponseBody> getFirstHomeResources(@Query("resourcesType") int resourcesType);

    /**
     * 上传文件
     */
    @POST("user/upload")
    Call<ResponseBody> uploadFile(@Body RequestBody body);

    /**
     * 获取我的上传列表
     */
    @POST("user/getUploadResources")
    Call<ResponseBody> getUploadResources(@Body RequestBody body);

    /**
     * 获取我的编辑，收藏,等
     */
    @POST("user/getOperationList")
    Call<ResponseBody> getOperationList(@Body RequestBody body);

    /**
     * 添加操作
     */
    @POST("user/addOperation")
    Call<ResponseBody> addOperation(@Body RequestBody body);

    /**
     * 搜索音乐
     */
    @POST("play/searchResources")
    Call<ResponseBody> searchResources(@Body RequestBody body);

    /**
     * Body is the JSON text built by NetRequests.loadOrderInfo; the reply is decoded there into an
     * order bean.
     */
    @POST("member/buy")
    Call<ResponseBody> buyMember(@Body RequestBody body);

    /**
     * GET with both values in the query string; NetRequests sends userId as "0" when no token is
     * cached.
     */
    @GET("system/getSwitch")
    Call<ResponseBody> getSwitch(@Query("type") int type, @Query("userId") String userId);

    @POST("user/addWatchHis")
    Call<ResponseBody> addWatchHistory(@Body RequestBody body);

    /**
     * POST whose only input is the type query parameter; no body is declared.
     */
    @POST("user/addGoPayType")
    Call<ResponseBody> addGoPayType(@Query("type") int type);

    /**
     * NetRequests passes the cached token here as userId.
     */
    @GET("user/addmakeMmoney")
    Call<ResponseBody> addMakeMoney(@Query("userId") String userId);

    @GET("user/addLifeRes")
    Call<ResponseBody> addLifeResource(@Query("userId") String userId);

    @GET("user/getInfo")
    Call<ResponseBody> getUserInfo(@Query("userId") String userId);

    @POST("member/getBulletScreens")
    Call<ResponseBody> getBulletScreens();

    /**
     * Sent with no body or parameters, like getMemberDetail and getBulletScreens.
     */
    @POST("user/deleteMyself")
    Call<ResponseBody> deleteAccount();
}
