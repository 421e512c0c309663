/*
 * Every public method here names a backend path and its fields, then hands them to one of three
 * builders: get() puts the fields in the query string, post() sends them as a JSON object and
 * upload() sends a multipart form. All three pass a Request.Builder to call(), which adds the
 * stored token as the authorization header, runs the request on the calling thread and parses the
 * body as a BaseResponse wrapping the requested type. Methods that return a bare bean then pass
 * the envelope through content(). token() and userId() read MMKV on every request, so a newly
 * stored login applies to the next call without a new repository.
 */
package app.common.core.repository

import android.util.Log
import com.belranex.answer.main.SplashFragment
import com.belranex.answer.model.BulletScreenBean
import com.belranex.answer.model.LuckDrawBean
import com.belranex.answer.model.MusicBean
import com.belranex.answer.model.MusicItemBean
import com.belranex.answer.model.OpenRedBean
import com.belranex.answer.model.QuestionBean
import com.belranex.answer.model.SelectionBean
import com.belranex.answer.model.SwitchBean
import com.belranex.answer.model.TenRedEnvelopeBean
import com.belranex.answer.model.UserBean
import com.belranex.answer.model.UserTaskListBean
import com.belranex.answer.model.VideoBean
import com.belranex.answer.model.WxLoginBean
import com.belranex.answer.net.BaseResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The answer part's client of the app's backend (the same server and paths as ApiService). Every
 * call blocks, so callers run it off the main thread; a failed request or an unreadable answer
 * gives null. Methods that return a bean unwrap the envelope and give null unless its code is 100.
 */
class RemoteRepository {

    /**
     * TYPE_MUSIC and TYPE_CALL_SHOW go into the resourcesType field and tell the server which kind
     * of resource a request is about: music calls send 2 and call-show video calls send 3.
     */
    companion object {
        private const val TAG = "RemoteRepository::"
        private const val SUCCESS = 100
        private const val TYPE_MUSIC = 2
        private const val TYPE_CALL_SHOW = 3

        /**
         * Kotlin's lazy synchronizes the first access by default, so concurrent callers all get
         * this one instance and share its client and Gson.
         */
        val instance: RemoteRepository by lazy { RemoteRepository() }

        /** The backend's address; the system property api.base.url points it elsewhere. */
        fun baseUrl(): String = System.getProperty("api.base.url", "https://203.0.113.10:3004/api/ldx/")!!
    }

    /**
     * A single Gson serves both request bodies and response parsing.
     */
    private val gson = Gson()
    /**
     * One client for every call, so connections are pooled. A request gets 15 s to connect and 30
     * s between reads; past either limit, execute throws and call() returns null.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The full envelope is returned, so a code other than 100 still reaches the caller. The device
     * id is added here rather than by the caller.
     */
    fun wxLogin(code: String, appId: String, appSecret: String, grantType: String): BaseResponse<WxLoginBean>? =
        post("wx/login", WxLoginBean::class.java, "code" to code, "appId" to appId,
            "appSecret" to appSecret, "grantType" to grantType, "deviceId" to SplashFragment.deviceId())

    /**
     * The only field goes in the query string, for example user/getInfo?userId=42.
     */
    fun getUserInfo(userId: String): UserBean? = content(get("user/getInfo", UserBean::class.java, "userId" to userId))

    /**
     * type picks the category. resourcesType is always the call-show value.
     */
    fun getVideos(page: Int, pageSize: Int, type: Int, userId: String): VideoBean? =
        content(post("play/getResources", VideoBean::class.java, "type" to type, "page" to page,
            "pageSize" to pageSize, "resourcesType" to TYPE_CALL_SHOW, "userId" to userId))

    /** The user's favourite call-show videos, or (isFavorite false) the user's uploads. */
    fun getVideoOperationList(page: Int, pageSize: Int, isFavorite: Boolean, userId: String): VideoBean? =
        content(post(if (isFavorite) "user/getOperationList" else "user/getUploadResources",
            VideoBean::class.java, "operationType" to 0, "page" to page, "pageSize" to pageSize,
            "resourcesType" to TYPE_CALL_SHOW, "userId" to userId))

    /**
     * Here the category is sent as musicType, not type.
     */
    fun getMusic(page: Int, pageSize: Int, type: Int, userId: String): MusicBean? =
        content(post("play/getMusic", MusicBean::class.java, "musicType" to type, "page" to page,
            "pageSize" to pageSize, "userId" to userId))

    /**
     * This is the same endpoint as the favourite videos. Only resourcesType 2 makes the server
     * return music.
     */
    fun getMusicOperationList(page: Int, pageSize: Int, userId: String): MusicBean? =
        content(post("user/getOperationList", MusicBean::class.java, "operationType" to 0, "page" to page,
            "pageSize" to pageSize, "resourcesType" to TYPE_MUSIC, "userId" to userId))

    /**
     * getParameterized builds List<MusicItemBean>, so Gson creates real items. A plain List type
     * would give untyped maps instead.
     */
    fun searchMusic(key: String, userId: String): BaseResponse<List<MusicItemBean>>? =
        post("play/searchResources", TypeToken.getParameterized(List::class.java, MusicItemBean::class.java).type,
            "content" to key, "resourcesType" to TYPE_MUSIC, "userId" to userId)

    /** Likes (isOk) or unlikes the ringtone id. */
    fun addOperation(userId: String, isOk: Boolean, id: String): BaseResponse<Any>? =
        post("user/addOperation", Any::class.java, "opeartionType" to if (isOk) 0 else 1,
            "resourcesType" to TYPE_MUSIC, "videoId" to id, "userId" to userId)

    /**
     * Records that the user watched a call-show video.
     */
    fun addWatchHis(videoId: String, userId: String): BaseResponse<Any>? =
        post("user/addWatchHis", Any::class.java, "resourcesType" to TYPE_CALL_SHOW, "videoId" to videoId, "userId" to userId)

    /**
     * fileName becomes the form's title field.
     */
    fun uploadCallShow(paths: List<String>, fileName: String): BaseResponse<String>? = upload(paths, fileName)

    /**
     * This is the same upload, with an empty title.
     */
    fun uploadSingleFile(paths: List<String>): BaseResponse<String>? = upload(paths, "")

    fun uploadAdvice(userId: String, desc: String, num: String): BaseResponse<Any>? =
        post("user/feedback", Any::class.java, "userId" to userId, "feedbackDesc" to desc, "feedbackNum" to num)

    /**
     * There are no fields, so the body is the empty JSON object {}. The user is identified only by
     * the authorization header.
     */
    fun deleteSelf(): BaseResponse<Any>? = post("user/deleteMyself", Any::class.java)

    /**
     * The user id comes from storage, not from a parameter.
     */
    fun getSwitch(channel: String): SwitchBean? =
        content(get("system/getSwitch", SwitchBean::class.java, "type" to channel, "userId" to userId()))

    fun getBulletScreens(): List<BulletScreenBean>? =
        content(post("member/getBulletScreens", TypeToken.getParameterized(List::class.java, BulletScreenBean::class.java).type))

    fun statistic(correct: String, type: String, userId: String): BaseResponse<Any>? =
        post("system/statistic", Any::class.java, "correct" to correct, "type" to type, "userId" to userId)

    fun getQuestion(userId: String): QuestionBean? =
        content(post("answer/getQuestion", QuestionBean::class.java, "userId" to userId))

    fun checkAnswer(userId: String, selection: String, id: String): BaseResponse<SelectionBean>? =
        post("answer/checkAnswer", SelectionBean::class.java, "userId" to userId, "selection" to selection, "id" to id)

    /**
     * seeAd, seeAdRedOrTask, getUnFinishedUserTasks and completedTask read the user id from MMKV,
     * unlike the methods that take it as a parameter.
     */
    fun seeAd(type: String): BaseResponse<Any>? = post("answer/seeAd", Any::class.java, "type" to type, "userId" to userId())

    fun seeAdRedOrTask(no: String, type: String): BaseResponse<Any>? =
        post("answer/seeAdRedOrTask", Any::class.java, "no" to no, "type" to type, "userId" to userId())

    fun getTenRedEnvelope(userId: String): TenRedEnvelopeBean? =
        content(post("answer/getTenRedEnvelope", TenRedEnvelopeBean::class.java, "userId" to userId))

    fun openRedEnvelope(userId: String, position: String): BaseResponse<OpenRedBean>? =
        post("answer/openRedEnvelope", OpenRedBean::class.java, "userId" to userId, "position" to position)

    fun openLuckDraw(userId: String): LuckDrawBean? =
        content(post("answer/openLuckDraw", LuckDrawBean::class.java, "userId" to userId))

    fun getUnFinishedUserTasks(): UserTaskListBean? =
        content(post("answer/getUnFinishedUserTasks", UserTaskListBean::class.java, "userId" to userId()))

    fun completedTask(taskNo: String): BaseResponse<Any>? =
        post("answer/completedTask", Any::class.java, "taskNo" to taskNo, "userId" to userId())

    /**
     * This gives an empty string when nothing is stored, and call() still sends that as the
     * header.
     */
    private fun token(): String = MMKV.defaultMMKV().decodeString("token", "") ?: ""

    private fun userId(): String = MMKV.defaultMMKV().decodeString("user_id", "") ?: ""

    /**
     * The result is null when the request failed, when the code is not 100, or when the code is
     * 100 but the result field is absent.
     */
    private fun <T> content(res: BaseResponse<T>?): T? = if (res != null && res.code == SUCCESS) res.result else null

    private fun <T> get(path: String, type: Type, vararg params: Pair<String, Any>): BaseResponse<T>? {
        val url = HttpUrl.get(baseUrl() + path).newBuilder()
        // Each value goes through toString and is URL-encoded by addQueryParameter. For example,
        // Int 3 becomes "3".
        params.forEach { url.addQueryParameter(it.first, it.second.toString()) }
        return call(Request.Builder().url(url.build()).get(), type)
    }

    /** Sends the fields as a JSON body, as NetRequests does. */
    private fun <T> post(path: String, type: Type, vararg params: Pair<String, Any>): BaseResponse<T>? {
        // mapOf keeps the last value for a repeated key. Gson writes Ints as JSON numbers and
        // Strings as strings, for example {"page":1,"userId":"42"}.
        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(mapOf(*params)))
        return call(Request.Builder().url(baseUrl() + path).post(body), type)
    }

    /** Uploads the first file as a call-show video. */
    private fun upload(paths: List<String>, title: String): BaseResponse<String>? {
        // Only the first path is sent. An empty list returns null without any request.
        val file = paths.firstOrNull()?.let { File(it) } ?: return null
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.get("video/*"), file))
            .addFormDataPart("resourcesType", TYPE_CALL_SHOW.toString())
            .addFormDataPart("title", title)
            .build()
        // The server's answer is parsed as BaseResponse<String>.
        return call(Request.Builder().url(baseUrl() + "user/upload").post(body), String::class.java)
    }

    private fun <T> call(builder: Request.Builder, type: Type): BaseResponse<T>? {
        return try {
            // The header is added here so get, post and upload all carry it. use closes the
            // response even when the early return below leaves the lambda.
            client.newCall(builder.header("authorization", token()).build()).execute().use { response ->
                val text = response.body()?.string()
                Log.d(TAG, "${response.request().url()}: ${response.code()} $text")
                // The body is read before this check, so error responses are logged too. A non-2xx
                // status or a missing body gives null.
                if (!response.isSuccessful || text == null) return null
                // TypeToken.getParameterized rebuilds BaseResponse<type> at runtime, since T is
                // erased. Malformed JSON throws and ends in the catch below.
                gson.fromJson<BaseResponse<T>>(text, TypeToken.getParameterized(BaseResponse::class.java, type).type)
            }
        } catch (e: Exception) {
            // IO errors, timeouts and parse errors all end here as null.
            Log.e(TAG, "request failed", e)
            null
        }
    }
}
