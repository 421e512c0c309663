/*
 * Static request helpers that build a body, pick an endpoint on one of the two client singletons
 * and enqueue the call asynchronously; login helpers use PrimaryClient and the rest
 * SecondaryClient. Most bodies are a parameter map turned into JSON text by buildRequestBody,
 * while uploads use multipart. Replies flow through enqueueTyped, which decodes the content field
 * into a bean class, or enqueueRaw, which hands content on as a JSON array. Both parsers read one
 * envelope: code 100 is success, other codes go to onError with the server message, and local
 * failures use -3 for transport and -2 for HTTP or parse errors.
 */
package com.calsalix.ldxxx.net;

import android.text.TextUtils;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.bean.ImageListBean;
import com.calsalix.ldxxx.bean.LoginNewBean;
import com.calsalix.ldxxx.bean.MusicListBean;
import com.calsalix.ldxxx.bean.MyAppServerConfigInfo;
import com.calsalix.ldxxx.bean.OrderInofBean;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.bean.VideoListBean;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.net.utils.ChannelUtils;
import com.calsalix.ldxxx.utils.AppUtils2;
import com.calsalix.ldxxx.utils.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetRequests {

    /**
     * Fire-and-forget: a null callback makes enqueueTyped ignore both success and failure. Unlike
     * requestLifeResource, the cached token is sent as is even when empty.
     */
    public static void requestMakeMoney() {
        Call<ResponseBody> req = SecondaryClient.getApi().addMakeMoney(MyApplication.getCachedToken());
        enqueueTyped(req, null, null);
    }

    public static void requestLifeResource() {
        // An empty or null token is replaced by "0" so the userId query parameter always has a
        // value.
        String token = TextUtils.isEmpty(MyApplication.getCachedToken()) ? "0" : MyApplication.getCachedToken();
        Call<ResponseBody> req = SecondaryClient.getApi().addLifeResource(token);
        enqueueTyped(req, null, null);
    }

    /**
     * The reply is parsed with a null beanClass, so success reaches the callback as
     * onSuccess(null).
     */
    public static void deleteAccount(final ApiCallback callback) {
        Call<ResponseBody> req = SecondaryClient.getApi().deleteAccount();
        enqueueTyped(req, callback, null);
    }

    public static void uploadFile(int type, File file, final ApiCallback callback) {
        Call<ResponseBody> req;

        RequestBody image = RequestBody.create(
                MediaType.parse(type == 0 ? "video/*" : "image/png"),
                file
        );
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The file part keeps the file's own name; resourcesType travels as text, so type 1
        // becomes "1".
        builder.addFormDataPart("file", file.getName(), image);
        builder.addFormDataPart("resourcesType", type + "");
        MultipartBody requestBody = builder.build();
        req = SecondaryClient.getApi().uploadFile(requestBody);

        enqueueTyped(req, callback, null);
    }

    public static void sendVideoOperation(String resourceId, int operationType, int resourcesType) {
        HashMap<String, Object> params = new HashMap<>();
        // Same keys and addOperation endpoint as updateVideoOperation, but the operation type is
        // passed through unchanged and no result is reported.
        params.put("opeartionType", operationType);
        params.put("resourcesType", resourcesType);
        params.put("userId", MyApplication.getCachedToken());
        params.put("videoId", resourceId);
        Call<ResponseBody> responseCall = SecondaryClient.getApi().addOperation(buildRequestBody(params));
        enqueueTyped(responseCall, null, null);
    }

    /**
     * Sends isOpen as the type query parameter, with no callback.
     */
    public static void requestGoPayType(int isOpen) {
        Call<ResponseBody> responseCall = SecondaryClient.getApi().addGoPayType(isOpen);
        enqueueTyped(responseCall, null, null);
    }

    public static void updateVideoOperation(String id, boolean isCollect, int resourcesType, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // isCollect true maps to operation type 0 and false to 1.
        params.put("opeartionType", isCollect ? 0 : 1);
        params.put("resourcesType", resourcesType);
        params.put("userId", MyApplication.getCachedToken());
        params.put("videoId", id);
        Call<ResponseBody> responseCall = SecondaryClient.getApi().addOperation(buildRequestBody(params));
        enqueueTyped(responseCall, callback, null);
    }

    public static void loadSwitch(final ApiCallback callback) {
        // The type comes from AppUtils2.getSwitchType; an empty token is sent as "0", as in
        // requestLifeResource.
        Call<ResponseBody> req = SecondaryClient.getApi().getSwitch(AppUtils2.getSwitchType(), TextUtils.isEmpty(MyApplication.getCachedToken()) ? "0" : MyApplication.getCachedToken());
        enqueueTyped(req, callback, MyAppServerConfigInfo.class);
    }

    public static void loadBulletScreens(final ApiCallback callback) {
        Call<ResponseBody> req = SecondaryClient.getApi().getBulletScreens();
        // Raw path: on success the callback gets the content array, not a bean.
        enqueueRaw(req, callback);
    }

    public static void loadResourceList(int type, int page, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Always requests operation type 0 and pages of 12.
        params.put("operationType", 0);
        params.put("page", page);
        params.put("pageSize", 12);
        params.put("resourcesType", type);
        params.put("userId", MyApplication.getCachedToken());

        Call<ResponseBody> req;
        // Every case hits getOperationList; type only selects the bean class, 0 VideoListBean, 1
        // ImageListBean, 2 MusicListBean. Any other type matches no case, so nothing is sent and
        // the callback never fires.
        switch (type) {
            case 0:
                req = SecondaryClient.getApi().getOperationList(buildRequestBody(params));
                enqueueTyped(req, callback, VideoListBean.class);
                break;
            case 1:
                req = SecondaryClient.getApi().getOperationList(buildRequestBody(params));
                enqueueTyped(req, callback, ImageListBean.class);
                break;
            case 2:
                req = SecondaryClient.getApi().getOperationList(buildRequestBody(params));
                enqueueTyped(req, callback, MusicListBean.class);
                break;
        }
    }


    public static void loadFirstHomeResources(int type, final ApiCallback callback) {
        Call<ResponseBody> req = SecondaryClient.getApi().getFirstHomeResources(type);
        // Type 0 decodes to VideoListBean and every other type to ImageListBean.
        enqueueTyped(req, callback, type == 0 ? VideoListBean.class : ImageListBean.class);
    }


    /**
     * 会员信息
     */
    public static void loadMemberDetail(final ApiCallback callback) {
        Call<ResponseBody> req = SecondaryClient.getApi().getMemberDetail();
        enqueueRaw(req, callback);
    }


    public static void loadMusicList(int type, int page, final ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("musicType", type);
        params.put("page", page);
        // Music pages hold 10 entries, unlike the 12 used by the other list helpers.
        params.put("pageSize", 10);

        Call<ResponseBody> req = SecondaryClient.getApi().getMusic(buildRequestBody(params));
        enqueueTyped(req, callback, MusicListBean.class);
    }


    public static void searchResources(String content, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        // Search is fixed to resourcesType 2 and returns the raw content array.
        params.put("resourcesType", 2);
        params.put("userId", MyApplication.getCachedToken());

        Call<ResponseBody> req = SecondaryClient.getApi().searchResources(buildRequestBody(params));
        enqueueRaw(req, callback);
    }


    public static void loadUserInfo(String id, final ApiCallback callback) {
        // Looks up the given id, not the cached token.
        Call<ResponseBody> req = SecondaryClient.getApi().getUserInfo(id);
        enqueueTyped(req, callback, UserInfo.class);
    }


    public static void loadUploadResources(int type, int page, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", 12);
        params.put("resourcesType", type);
        params.put("userId", MyApplication.getCachedToken());
        Call<ResponseBody> responseCall;


        // Types 0 and 1 read the upload list; type 2 posts the same map to getOperationList
        // instead, with no operationType key. Other types send nothing.
        switch (type) {
            case 0:
                responseCall = SecondaryClient.getApi().getUploadResources(buildRequestBody(params));
                enqueueTyped(responseCall, callback, VideoListBean.class);
                break;
            case 1:
                responseCall = SecondaryClient.getApi().getUploadResources(buildRequestBody(params));
                enqueueTyped(responseCall, callback, ImageListBean.class);
                break;
            case 2:
                responseCall = SecondaryClient.getApi().getOperationList(buildRequestBody(params));
                enqueueTyped(responseCall, callback, MusicListBean.class);
                break;
        }

    }

    public static void loadResourceByType(int resourcesType, int page, int categoryId, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", categoryId);
        params.put("page", page);
        params.put("pageSize", 12);
        params.put("resourcesType", resourcesType);
        params.put("userId", MyApplication.getCachedToken());

        Call<ResponseBody> req;
        // All three cases call getResources with the same map; the switch only picks the bean
        // class, and other values send nothing.
        switch (resourcesType) {
            case 0:
                req = SecondaryClient.getApi().getResources(buildRequestBody(params));
                enqueueTyped(req, callback, VideoListBean.class);
                break;
            case 1:
                req = SecondaryClient.getApi().getResources(buildRequestBody(params));
                enqueueTyped(req, callback, ImageListBean.class);
                break;
            case 2:
                req = SecondaryClient.getApi().getResources(buildRequestBody(params));
                enqueueTyped(req, callback, MusicListBean.class);
                break;
        }
    }


    public static void loadHomeResources(int type, final ApiCallback callback) {
        Call<ResponseBody> req = SecondaryClient.getApi().getHomeResources(type);
        enqueueTyped(req, callback, type == 0 ? VideoListBean.class : ImageListBean.class);
    }


    public static void loginByDevice(final ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The channel value is turned into text by concatenation before it goes into the map.
        params.put("channel", ChannelUtils.getChannel("vivo") + "");

        params.put("codeVersion", ChannelUtils.getVersionCode(MyApplication.getInstance()));
        params.put("deviceId", AppUtils2.getOrCreateRandomId(MyApplication.getInstance()));
        // phoneNo and position are always sent as empty strings.
        params.put("phoneNo", "");
        params.put("position", "");

        // Login helpers go through PrimaryClient; deviceLogin shares the wx/login path with
        // wxLogin.
        Call<ResponseBody> req = PrimaryClient.getApi().deviceLogin(buildRequestBody(params));
        enqueueTyped(req, callback, LoginNewBean.class);
    }

    public static RequestBody buildRequestBody(HashMap<String, Object> params) {
        // The map is serialized with JsonUtils and labelled text/plain UTF-8, so every JSON body
        // here goes out under a plain-text media type.
        MediaType textType = MediaType.parse("text/plain; charset=utf-8");
        String json = JsonUtils.toJson(params);
        return RequestBody.create(textType, json);
    }

    public static void loginWithParams(HashMap<String, Object> params, final ApiCallback callback) {
        // Writes into the caller's map, overwriting any channel or deviceId already there, then
        // sends it to qqLogin.
        params.put("channel", ChannelUtils.getChannel("vivo") + "");
        params.put("deviceId", AppUtils2.getOrCreateRandomId(MyApplication.getInstance()));

        Call<ResponseBody> req = PrimaryClient.getApi().qqLogin(buildRequestBody(params));
        enqueueTyped(req, callback, LoginNewBean.class);
    }

    public static void loginByThirdParty(int resType, String code, final ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", ChannelUtils.getChannel("vivo") + "");
        params.put("deviceId", AppUtils2.getOrCreateRandomId(MyApplication.getInstance()));
        // resType 0, 1 and 2 put code under wxCode, qqCode or phoneCode and blank the other two;
        // any other resType sends only channel and deviceId. Every variant posts to wxLogin.
        switch (resType) {
            case 0:
                params.put("wxCode", code);
                params.put("qqCode", "");
                params.put("phoneCode", "");
                break;
            case 1:
                params.put("qqCode", code);
                params.put("wxCode", "");
                params.put("phoneCode", "");
                break;
            case 2:
                params.put("qqCode", "");
                params.put("wxCode", "");
                params.put("phoneCode", code);
                break;
        }

        Call<ResponseBody> req = PrimaryClient.getApi().wxLogin(buildRequestBody(params));
        enqueueTyped(req, callback, LoginNewBean.class);
    }

    public static void loadOrderInfo(int cheapStatus, int type, int userId, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The int userId argument is sent under the type key; the userId key always carries the
        // cached token.
        params.put("cheapStatus", cheapStatus);
        params.put("payType", type);
        params.put("userId", MyApplication.getCachedToken());
        params.put("type", userId);

        Call<ResponseBody> req = SecondaryClient.getApi().buyMember(buildRequestBody(params));
        // Success decodes content into the nested OrderInofBean.OrderInfoBean class.
        enqueueTyped(req, callback, OrderInofBean.OrderInfoBean.class);
    }

    public static void addVideoHistory(String resourcesType, String resourcesId) {
        // An empty or null resourcesId returns before any request is built.
        if (TextUtils.isEmpty(resourcesId)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // resourcesType is sent as a string here, whereas the other helpers send ints.
        params.put("resourcesType", resourcesType);
        params.put("userId", MyApplication.getCachedToken());
        params.put("videoId", resourcesId);

        Call<ResponseBody> req;
        req = SecondaryClient.getApi().addWatchHistory(buildRequestBody(params));
        enqueueTyped(req, null, null);
    }

    public static void enqueueTyped(Call<ResponseBody> req, final ApiCallback callback, final Class beanClass) {
        req.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures, such as no connection, become code -3 with a fixed message
                // and no content.
                if (callback != null) {
                    callback.onError("-3", "网络错误", null);
                }

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With a null callback the response body is never read.
                if (callback != null) {
                    handleTypedResponse(response, callback, beanClass);
                }
            }
        });

    }

    public static void enqueueRaw(Call<ResponseBody> req, final ApiCallback callback) {
        req.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.onError("-3", "网络错误", null);
                }

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Thin wrapper; the unparameterized Response is passed straight to parseResponse.
     */
    public static void handleResponse(Response response, final ApiCallback callback) {
        parseResponse(response, callback);
    }

    public static void parseResponse(Response<ResponseBody> response, ApiCallback callback) {
        try {
            // Any HTTP status but 200, including other 2xx codes, becomes -2 with the HTTP reason
            // phrase.
            if (response.code() == 200) {
                // string() reads the whole body at once and can be called only once per response.
                String body = response.body().string();
                JSONObject json = new JSONObject(body);
                int resCode = json.getInt("code");
                System.out.println("返回数据：" + json.toString());
                // Only envelope code 100 counts as success; e.g. {"code":100,"content":[...]}
                // reaches onSuccess with the JSONArray, and without content onSuccess gets null.
                if (resCode == 100) {
                    if (json.has("content")) {
                        // If content is present but is not a JSON array, getJSONArray throws and
                        // the catch reports -2 with an empty message.
                        callback.onSuccess(json.getJSONArray("content"));
                    } else {
                        callback.onSuccess(null);
                    }
                } else {
                    if (json.has("content")) {
                        // Error content is passed as its string form; a missing message key throws
                        // JSONException, which ends in the -2 branch.
                        callback.onError(resCode + "", json.getString("message"), json.getString("content"));

                    } else {
                        callback.onError(resCode + "", json.getString("message"), null);
                    }

                }
            } else {
                callback.onError("-2", response.message(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("-2", "", null);
        }
    }


    public static void handleTypedResponse(Response response, final ApiCallback callback, Class beanClass) {
        parseTypedResponse(response, callback, beanClass);
    }

    public static void parseTypedResponse(Response<ResponseBody> response, ApiCallback callback, Class beanClass) {
        try {
            if (response.code() == 200) {
                String body = response.body().string();
                JSONObject json = new JSONObject(body);
                int resCode = json.getInt("code");
                System.out.println("返回数据：" + json.toString());
                if (resCode == 100) {
                    // A null beanClass yields onSuccess(null) even when content exists; otherwise
                    // content is re-read with optString and decoded by JsonUtils.fromJson, e.g.
                    // into a VideoListBean for loadHomeResources type 0.
                    if (json.has("content") && beanClass != null) {
                        System.out.println("返回对象：" + json.getString("content"));
                        callback.onSuccess(JsonUtils.fromJson(json.optString("content"), beanClass));
                    } else {
                        callback.onSuccess(null);
                    }
                } else {
                    // Same error mapping as parseResponse: server code as text, its message, and
                    // the content string when present.
                    if (json.has("content")) {
                        callback.onError(resCode + "", json.getString("message"), json.getString("content"));

                    } else {
                        callback.onError(resCode + "", json.getString("message"), null);
                    }

                }
            } else {
                callback.onError("-2", response.message(), null);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            callback.onError("-2", "", null);
        }
    }
}
