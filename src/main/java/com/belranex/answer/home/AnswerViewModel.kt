/*
 * Holds user, question, task, red-envelope and bullet-screen state as LiveData and wraps each
 * RemoteRepository call. Most methods launch a coroutine on the IO dispatcher, call the
 * repository, then launch again on the main dispatcher to set LiveData or run the caller's
 * callbacks. The token, user id, current money and the bullet-screen switch are persisted in the
 * default MMKV store and mirrored into LiveData, and most requests read the user id from mUserId.
 * A second path downloads audio and video files with Aria and applies them; mDownloadingUrl,
 * mNeedDownloadPath, mIsDownVideo, mIsDownloadRingtone and mTitle carry a download's state from
 * the start call to the success and error handlers.
 */
package com.belranex.answer.home

import android.Manifest
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.core.repository.RemoteRepository
import app.common.core.tools.config.AppSettings
import app.common.core.tools.helper.LoginGuard
import app.common.core.tools.helper.RingtoneUtils
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.calsalix.ldxxx.call.utils.SpHelper
import com.calsalix.ldxxx.net.utils.ChannelUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.tencent.mmkv.MMKV
import com.gallatix.keeplive.ad.log
import com.belranex.answer.main.PermissionFragment
import com.belranex.answer.main.SplashFragment
import com.belranex.answer.middle.base.BaseActivity
import com.belranex.answer.model.BulletScreenBean
import com.belranex.answer.model.LuckDrawBean
import com.belranex.answer.model.MusicBean
import com.belranex.answer.model.MusicItemBean
import com.belranex.answer.model.OpenRedBean
import com.belranex.answer.model.QuestionBean
import com.belranex.answer.model.SelectionBean
import com.belranex.answer.model.UserBean
import com.belranex.answer.model.UserTask
import com.belranex.answer.model.VideoBean
import com.belranex.answer.model.VideoItemBean
import com.belranex.answer.model.WxLoginBean
import com.belranex.answer.net.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnswerViewModel : ViewModel() {

    companion object {
        private const val KEY_DAN_MU_OPEN = "dan_mu_open"
        private const val TOKEN = "token"
        private const val USER_ID = "user_id"
        private const val TAG = "AnswerViewModel::"
        /**
         * Public, unlike the other keys, and rewritten after every call here that re-fetches the
         * user.
         */
        const val KEY_CURRENT_MONEY = "current_money"
    }

    /**
     * Declared above the LiveData fields because mDanMuOpen, mToken and mUserId read the store in
     * their initializers; moving it lower would leave it uninitialised when they are built.
     */
    private val mmkv = MMKV.defaultMMKV()

    /**
     * Defaults to true, so the bullet screen counts as open until setDanMuOpen stores false.
     */
    private fun isDanMuOpen(): Boolean = mmkv.decodeBool(KEY_DAN_MU_OPEN, true)

    // 弹幕是否打开
    val mDanMuOpen = MutableLiveData<Boolean>(isDanMuOpen())

    // 红包开奖数
    val mRedOpenCount = MutableLiveData(10)

    // 用户信息
    val mUserBean = MutableLiveData<UserBean>()

    // 当前十次红包的时间
    val mTenRedData = MutableLiveData<ArrayList<Long>>()

    // token和用户id
    val mToken = MutableLiveData<String>(getToken())
    /**
     * Both start from whatever MMKV held at construction, or an empty string if nothing was
     * stored; requests below send mUserId.value and fall back to "" when it is null.
     */
    val mUserId = MutableLiveData<String>(getUserId())

    var mCurrentQuestionBean = MutableLiveData<QuestionBean>()
    /**
     * Filled by getUnFinishedUserTasks, which sets an empty list when the request fails or returns
     * no tasks.
     */
    var mTaskData = MutableLiveData<ArrayList<UserTask>>()

    // 完成任务数
    var mFinishCount = MutableLiveData(0)

    val mRemoteRepository: RemoteRepository by lazy { RemoteRepository.instance }

    var mFavorList = MutableLiveData<ArrayList<String>>()

    // 是否是视频下载
    private var mIsDownVideo = false

    /**
     * Non-empty while a download started here is tracked, and setCallShow and setRingtone refuse
     * to start another until it is cleared. For a call-show download it holds the audio URL, then
     * the video URL.
     */
    private val mDownloadingUrl = ArrayList<String>()
    /**
     * Target paths of a call-show download, with the ring path at index 0 and the video path at
     * index 1; index 1 is what gets stored under sp_video_key.
     */
    private val mNeedDownloadPath = ArrayList<String>()
    /**
     * When true, a finished download is only reported; when false it is applied by storing the
     * video path or setting the ringtone.
     */
    private var mIsDownloadRingtone = false
    /**
     * Title handed to RingtoneUtils.applyRingtone when a single ringtone download completes.
     */
    private var mTitle = ""

    /**
     * Fire-and-forget: reads the user id straight from MMKV through getUserId rather than from
     * mUserId, and only logs the response.
     */
    fun statistic(type: String, correct: String = "") {
        Log.d(TAG, "statistic: correct: $correct, type: $type")
        val userId = getUserId()
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.statistic(correct, type, userId)
            Log.d(TAG, "completedTask: $res")
        }
    }

    /**
     * Wraps the one path in a single-element list. Only a response with code 100 reaches
     * onSuccess; any other code, or no response, goes to onError with the server message or null.
     * Both callbacks run on the main dispatcher.
     */
    fun uploadCallShow(
        path: String,
        fileName: String,
        onSuccess: ((BaseResponse<String>) -> Unit)? = null,
        onError: ((String?) -> Unit)? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.uploadCallShow(listOf(path), fileName)
            "uploadSingleFile: ${res?.result.toString()}".log(TAG)
            viewModelScope.launch(Dispatchers.Main) {
                if (res != null && res.code == 100) {
                    onSuccess?.invoke(res)
                } else {
                    onError?.invoke(res?.msg)
                }
            }
        }
    }

    /**
     * Same success rule as uploadCallShow, with the path list passed through unchanged.
     */
    fun uploadSingleFile(
        path: List<String>,
        onSuccess: ((BaseResponse<String>) -> Unit)? = null,
        onError: ((String?) -> Unit)? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.uploadSingleFile(path)
            "uploadSingleFile: ${res?.result.toString()}".log(TAG)
            viewModelScope.launch(Dispatchers.Main) {
                if (res != null && res.code == 100) {
                    onSuccess?.invoke(res)
                } else {
                    onError?.invoke(res?.msg)
                }
            }
        }
    }


    /**
     * Reports through one callback: (true, null) when the code is 100, otherwise (false, message),
     * where message is null if no response came back.
     */
    fun addOperation(isOk: Boolean, id: String, onCallback: (Boolean, String?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.addOperation(mUserId.value ?: "", isOk, id)
            viewModelScope.launch(Dispatchers.Main) {
                if (res != null && res.code == 100) {
                    onCallback(true, null)
                } else {
                    onCallback(false, res?.msg)
                }
            }
        }
    }

    /**
     * No callback, and the response is ignored.
     */
    fun addWatchHis(videoId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            mRemoteRepository.addWatchHis(videoId, mUserId.value ?: "")
        }
    }

    /**
     * Submits the selection, then re-fetches the user before answering, so onSuccess runs after
     * the refreshed user has been posted. onError fires only when the response or its result is
     * null.
     */
    fun checkAnswer(
        selection: String,
        id: String,
        onSuccess: (SelectionBean) -> Unit,
        onError: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.checkAnswer(mUserId.value ?: "", selection, id)
            val selectionBean = res?.result
            // 更新用户数据
            val freshUserBean = mRemoteRepository.getUserInfo(mUserId.value ?: "")
            if (freshUserBean != null) {
                mUserBean.postValue(freshUserBean)
            }
            // Written even when the user fetch failed, in which case the stored money becomes 0.0.
            mmkv.encode(KEY_CURRENT_MONEY, freshUserBean?.currentMoney ?: 0.0)
            // Starts its own coroutine and is not awaited, so mTaskData and mFinishCount may
            // change after the callback below has run.
            getUnFinishedUserTasks()
            viewModelScope.launch(Dispatchers.Main) {
                if (selectionBean == null) {
                    onError()
                } else {
                    onSuccess(selectionBean)
                }
            }
        }
    }

    /**
     * Returns true, after opening the login flow, when isGuest holds; otherwise false and nothing
     * happens.
     */
    fun checkGuest(context: Context): Boolean {
        if (isGuest()) {
            LoginGuard.goLogin(context)
            return true
        }
        return false
    }

    /**
     * Both branches act the same way: a guest is sent to LoginGuard.goLogin and gets false, and
     * anyone else gets true. AppSettings.forceLogin is not consulted here, unlike in hasLogin.
     */
    fun checkLogin(context: Context): Boolean {
        if (wxHasLogin()) {
            if (isGuest()) {
                Log.d(TAG, "checkLogin: 已经登录过微信，但是目前是游客，需要强制登录")
                LoginGuard.goLogin(context)
                return false
            }
        } else {
            if (isGuest()) {
                Log.d(TAG, "checkLogin: 没有登录过微信，但是目前是游客，并且强制登录，需要强制登录")
                LoginGuard.goLogin(context)
                return false
            }
        }
        return true
    }

    /**
     * Stores an empty string rather than removing the key, so getToken returns "" afterwards. It
     * sets LiveData.value through saveToken, so call it on the main thread.
     */
    fun clearToken() {
        saveToken("")
    }

    fun clearUserId() {
        saveUserId("")
    }

    /**
     * Success is decided by response code 100, not by a non-null result. The user refresh runs
     * either way before the callback.
     */
    fun completedTask(taskNo: String, onSuccess: () -> Unit, onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.completedTask(taskNo)
            // 更新用户数据
            val freshUserBean = mRemoteRepository.getUserInfo(mUserId.value ?: "")
            if (freshUserBean != null) {
                mUserBean.postValue(freshUserBean)
            }
            mmkv.encode(KEY_CURRENT_MONEY, freshUserBean?.currentMoney ?: 0.0)
            viewModelScope.launch(Dispatchers.Main) {
                if (res != null && res.code == 100) {
                    onSuccess()
                } else {
                    onError()
                }
            }
        }
    }

    /**
     * Only code 100 counts as success; the response is logged before the callback.
     */
    fun deleteSelf(onSuccess: () -> Unit, onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.deleteSelf()
            Log.d(TAG, "deleteSelf: $res")
            viewModelScope.launch(Dispatchers.Main) {
                if (res != null && res.code == 100) {
                    onSuccess()
                } else {
                    onError()
                }
            }
        }
    }

    /**
     * onSuccess is called only with a non-empty list; a null or empty result produces no callback
     * at all.
     */
    fun getBulletScreens(onSuccess: (List<BulletScreenBean>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val bulletScreens = mRemoteRepository.getBulletScreens()
            if (bulletScreens == null || bulletScreens.isEmpty()) {
                viewModelScope.launch(Dispatchers.Main) {
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    onSuccess(bulletScreens)
                }
            }
        }
    }

    /**
     * Requests pages of 4 items of the given type. isRefresh is handed back unchanged to whichever
     * callback fires, and a null response goes to onError.
     */
    fun getMusic(
        isRefresh: Boolean, type: Int, page: Int, onSuccess:
            (MusicBean, Boolean) -> Unit, onError: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.getMusic(page, 4, type, mUserId.value ?: "")
            if (res == null) {
                viewModelScope.launch(Dispatchers.Main) {
                    onError(isRefresh)
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    onSuccess(res, isRefresh)
                }
            }
        }
    }

    /**
     * Pages of 2 items; same callback contract as getMusic.
     */
    fun getMusicOperationList(
        isRefresh: Boolean,
        page: Int,
        onSuccess: (MusicBean, Boolean) -> Unit,
        onError: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.getMusicOperationList(page, 2, mUserId.value ?: "")
            viewModelScope.launch(Dispatchers.Main) {
                if (res == null) {
                    onError(isRefresh)
                } else {
                    onSuccess(res, isRefresh)
                }
            }
        }
    }

    /**
     * Pages of 4 items of the given type; same callback contract as getMusic.
     */
    fun getVideos(
        isRefresh: Boolean,
        page: Int,
        type: Int,
        onSuccess: (VideoBean, Boolean) -> Unit,
        onError: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.getVideos(page, 4, type, mUserId.value ?: "")
            if (res == null) {
                viewModelScope.launch(Dispatchers.Main) {
                    onError(isRefresh)
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    onSuccess(res, isRefresh)
                }
            }
        }
    }

    /**
     * The user's current question, then the user; the question is kept in mCurrentQuestionBean.
     */
    fun getCurrentQuestion(onSuccess: (QuestionBean) -> Unit, onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val question = mRemoteRepository.getQuestion(mUserId.value ?: "")
            // Runs even when the question request failed, so mUserBean can update while onError is
            // reported.
            val freshUserBean = mRemoteRepository.getUserInfo(mUserId.value ?: "")
            if (freshUserBean != null) {
                mUserBean.postValue(freshUserBean)
            }
            viewModelScope.launch(Dispatchers.Main) {
                if (question == null) {
                    onError()
                } else {
                    // Set on the main thread before onSuccess, so the callback can already read
                    // mCurrentQuestionBean.
                    mCurrentQuestionBean.value = question
                    onSuccess(question)
                }
            }
        }
    }

    /**
     * Maps the build channel to a code: four known channel names give "1" to "4", and any other
     * value gives "5". A response is written into the global AppSettings on the main dispatcher
     * before the callback. The callback gets true only when res.value is "0"; a null response
     * gives false and leaves AppSettings untouched.
     */
    fun getSwitch(callback: (Boolean) -> Unit) {
        val channel = when (ChannelUtils.getChannel("")) {
            "huawei" -> "1"
            "xiaomi" -> "2"
            "vivo" -> "3"
            "oppo" -> "4"
            else -> "5"
        }
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.getSwitch(channel)
            if (res == null) {
                viewModelScope.launch(Dispatchers.Main) {
                    callback(false)
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    Log.d(TAG, "getSwitch: $res")
                    // Defaults to 180 seconds when countDownSecond is absent. The four string
                    // flags that follow become true only for "1", so null or any other value gives
                    // false.
                    AppSettings.interstitialTime = res.countDownSecond ?: 180
                    AppSettings.forceLogin = (res.forceLogin ?: "") == "1"
                    AppSettings.pickMoney = (res.pickMoney ?: "") == "1"
                    AppSettings.redForceSeeAd = (res.redForceSeeAd ?: "") == "1"
                    AppSettings.answerCountDown = (res.answerCountDown ?: "") == "1"
                    // Defaults to 0 days. The three ad flags after this use the opposite rule:
                    // each is true when the server sends "0" or nothing, and false for any other
                    // value.
                    AppSettings.limitPayDays = res.limitPayDays ?: 0
                    // 开屏广告
                    AppSettings.openScreenAd = (res.openScreenAd ?: "0") == "0"
                    // 视频广告
                    AppSettings.videoAd = (res.videoAd ?: "0") == "0"
                    // 插屏广告
                    AppSettings.insertScreenAd = (res.insertScreenAd ?: "0") == "0"
                    Log.d(
                        TAG, "INTERSTITIAL_TIME: ${AppSettings.interstitialTime}, " +
                                "FORCE_LOGIN: ${AppSettings.forceLogin}" +
                                ", PICK_MONEY: ${AppSettings.pickMoney}" +
                                ", RED_FORCE_SEE_AD: ${AppSettings.redForceSeeAd}" +
                                ", ANSWER_COUNT_DOWN: ${AppSettings.answerCountDown}" +
                                ", LIMIT_PAY_DAYS: ${AppSettings.limitPayDays}"
                    )
                    Log.d(
                        TAG, "OPEN_SCREEN_AD: ${AppSettings.openScreenAd}" +
                                ", VIDEO_AD: ${AppSettings.videoAd}" +
                                ", INSERT_SCREEN_AD: ${AppSettings.insertScreenAd}"
                    )

                    if (res.value == "0") {
                        callback.invoke(true)
                    } else {
                        callback.invoke(false)
                    }
                }
            }
        }
    }

    /**
     * Builds mTenRedData from the ten wait-time fields in order, one through ten, so index 0 is
     * the first slot and index 9 the tenth. A null response leaves mTenRedData unchanged.
     */
    fun getTenRedEnvelope() {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.getTenRedEnvelope(mUserId.value ?: "")
            if (res == null) {
                viewModelScope.launch(Dispatchers.Main) {
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    val list = arrayListOf<Long>(
                        res.oneWaitTime!!, res.twoWaitTime!!,
                        res.threeWaitTime!!, res.fourWaitTime!!,
                        res.fiveWaitTime!!, res.sixWaitTime!!,
                        res.sevenWaitTime!!, res.eightWaitTime!!,
                        res.nineWaitTime!!, res.tenWaitTime!!
                    )
                    Log.d(TAG, "getTenRedEnvelope: size: ${list.size}")
                    mTenRedData.value = list
                }
            }
        }
    }

    /**
     * Reads MMKV directly, not mToken, and returns "" when no token is stored.
     */
    fun getToken(): String = mmkv.decodeString(TOKEN, "") ?: ""

    /**
     * Counts a task as finished once totalCorrect reaches taskCount; for example, tasks at 3/5,
     * 5/5 and 6/5 give a count of 2. mFinishCount is posted from the IO thread while mTaskData is
     * set on main, so observers may see the two in either order.
     */
    fun getUnFinishedUserTasks() {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.getUnFinishedUserTasks()
            val userTasks = res?.userTaskList
            // On a null response or an empty list, mTaskData becomes an empty list but
            // mFinishCount keeps its previous value.
            if (res == null || userTasks.isNullOrEmpty()) {
                viewModelScope.launch(Dispatchers.Main) {
                    mTaskData.value = ArrayList()
                }
            } else {
                var finish = 0
                for (userTask in userTasks) {
                    if (userTask.totalCorrect >= userTask.taskCount) {
                        finish++
                    }
                }
                mFinishCount.postValue(finish)
                viewModelScope.launch(Dispatchers.Main) {
                    mTaskData.value = res.userTaskList
                }
            }
        }
    }

    /**
     * Reads MMKV directly, not mUserId, and returns "" when no id is stored.
     */
    fun getUserId(): String = mmkv.decodeString(USER_ID, "") ?: ""

    /**
     * On success it posts the user and stores its currentMoney. A null response changes nothing,
     * so unlike checkAnswer the stored money is not reset on failure.
     */
    fun getUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "getUserInfo: 获取用户信息： ${mUserId.value}")
            val res = mRemoteRepository.getUserInfo(mUserId.value ?: "")
            if (res == null) {
                viewModelScope.launch(Dispatchers.Main) {

                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {

                }
                mUserBean.postValue(res)
                mmkv.encode(KEY_CURRENT_MONEY, res.currentMoney)
            }
        }
    }

    /**
     * Pages of 2 items; isFavorite is forwarded to the repository, and the callbacks follow
     * getMusic's contract.
     */
    fun getVideoOperationList(
        isRefresh: Boolean,
        page: Int,
        isFavorite: Boolean,
        onSuccess: (VideoBean, Boolean) -> Unit,
        onError: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.getVideoOperationList(page, 2, isFavorite, mUserId.value ?: "")
            viewModelScope.launch(Dispatchers.Main) {
                if (res == null) {
                    onError(isRefresh)
                } else {
                    onSuccess(res, isRefresh)
                }
            }
        }
    }

    /**
     * Returns false only for a guest who either passes wxHasLogin or falls under
     * AppSettings.forceLogin. For example, a guest with wxHasLogin false and forceLogin false
     * counts as logged in.
     */
    fun hasLogin(): Boolean {
        if (wxHasLogin()) {
            if (isGuest()) {
                return false
            }
        } else {
            // 如果强制登录
            if (AppSettings.forceLogin) {
                if (isGuest()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Elvis binds tighter than !=, so this compares (guestStatus ?: "") with "1". A loaded user
     * with status "1" is not a guest; a missing user or any other status is.
     */
    fun isGuest(): Boolean = mUserBean.value?.guestStatus ?: "" != "1"

    /**
     * refreshToken only reloads the stored token and user id into the LiveData and does not clear
     * them. The user becomes UserBean.zero and the stored money 0.0. Uses setValue, so call it on
     * the main thread.
     */
    fun logout() {
        refreshToken()
        mUserBean.value = UserBean.zero
        mmkv.encode(KEY_CURRENT_MONEY, 0.0)
    }

    /**
     * Resets every piece of download state so the busy checks in setCallShow and setRingtone
     * accept a new download. The toast appends the exception message, which may be null.
     */
    fun onRingtoneDownloadError(activity: BaseActivity, task: DownloadTask?, e: Exception?) {
        Log.d(TAG, "onRingtoneDownloadError: error: ${e?.message}")
        mDownloadingUrl.clear()
        mNeedDownloadPath.clear()
        mIsDownloadRingtone = false
        mTitle = ""
        Toast.makeText(activity, "失败${e?.message}", Toast.LENGTH_SHORT).show()
    }

    /**
     * Finishes whichever download setCallShow or setRingtone started, using mIsDownVideo to choose
     * between the two-file and single-file paths.
     */
    fun onRingtoneDownloadSuccess(task: DownloadTask?, activity: BaseActivity) {
        Log.d(TAG, "onRingtoneDownloadSuccess: ${task?.entity?.filePath}, ${task?.key}")
        Log.d(TAG, "onRingtoneDownloadSuccess: xxx $mDownloadingUrl")
        // Does nothing when no download is tracked here.
        if (task != null && mDownloadingUrl.size > 0) {
            // A call-show download tracks two URLs. For example, if the audio finishes first,
            // [audio, video] becomes [video]; when the video then finishes the size is 1, so the
            // result is reported and all state is cleared.
            if (mIsDownVideo) {
                // 设置为视频下载，那就要等视频和音频都下载完成
                if (mDownloadingUrl.size == 2) {
                    Log.d(TAG, "onRingtoneDownloadSuccess: 正在下载视频，其中一个下载完成")
                    mDownloadingUrl.remove(task.key)
                } else {
                    Log.d(TAG, "onRingtoneDownloadSuccess: 全部下载完成")
                    if (mIsDownloadRingtone) {
                        Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show()
                    } else {
                        // Index 1 is the video path because setCallShow adds the ring path first.
                        SpHelper.putString("sp_video_key", mNeedDownloadPath[1])
                        Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show()
                    }
                    mDownloadingUrl.clear()
                    mNeedDownloadPath.clear()
                    mIsDownloadRingtone = false
                    mTitle = ""
                }
                // Runs for each completed file, the first and the second alike.
                RingtoneUtils.applyFile(activity, task.filePath)
            } else {
                // 判断是否是正在下载的url
                if (task.key == mDownloadingUrl[0]) {
                    if (mIsDownloadRingtone) {
                        Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show()
                    } else {
                        val applyRingtone = RingtoneUtils.applyRingtone(activity, mTitle, task.filePath)
                        Toast.makeText(
                            activity,
                            if (applyRingtone) "设置成功" else "设置失败", Toast.LENGTH_SHORT
                        ).show()
                    }
                    RingtoneUtils.applyFile(activity, task.filePath)
                }
                // Cleared whether or not the completed key matched, so any completion ends
                // tracking of a single-file download.
                mDownloadingUrl.clear()
                mNeedDownloadPath.clear()
                mIsDownloadRingtone = false
                mTitle = ""
            }
        }
    }

    /**
     * A null response goes to onError; otherwise the result is passed on as is.
     */
    fun openLuckDraw(onSuccess: (LuckDrawBean) -> Unit, onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.openLuckDraw(mUserId.value ?: "")
            if (res == null) {
                viewModelScope.launch(Dispatchers.Main) {
                    onError()
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    onSuccess(res)
                }
            }
        }
    }

    /**
     * After a successful open, getTenRedEnvelope reloads mTenRedData; on error the slots are not
     * refreshed.
     */
    fun openRedEnvelope(position: String, onSuccess: (OpenRedBean) -> Unit, onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.openRedEnvelope(mUserId.value ?: "", position)
            val openRed = res?.result
            viewModelScope.launch(Dispatchers.Main) {
                if (openRed == null) {
                    onError()
                } else {
                    onSuccess(openRed)
                    // 开启后重新请求
                    getTenRedEnvelope()
                }
            }
        }
    }

    /**
     * 刷新token和用户id
     */
    fun refreshToken() {
        // Copies the stored values into the LiveData with setValue, so call it on the main thread.
        mToken.value = getToken()
        mUserId.value = getUserId()
    }

    /**
     * Persists first and then sets mToken, so getToken and mToken agree afterwards; main thread
     * only.
     */
    fun saveToken(token: String) {
        mmkv.encode(TOKEN, token)
        mToken.value = token
    }

    /**
     * Persists first and then sets mUserId, which later requests read; main thread only.
     */
    fun saveUserId(userId: String) {
        mmkv.encode(USER_ID, userId)
        mUserId.value = userId
    }

    /**
     * An empty result list is reported through onError, the same as a failed request.
     */
    fun searchMusic(key: String, onSuccess: (List<MusicItemBean>) -> Unit, onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.searchMusic(key, mUserId.value ?: "")
            val musicList = res?.result
            viewModelScope.launch(Dispatchers.Main) {
                if (musicList != null && musicList.isNotEmpty()) {
                    onSuccess(musicList)
                } else {
                    onError()
                }
            }
        }
    }

    /**
     * Only code 100 counts as success.
     */
    fun seeAd(type: String, onSuccess: () -> Unit, onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.seeAd(type)
            viewModelScope.launch(Dispatchers.Main) {
                if (res != null && res.code == 100) {
                    onSuccess()
                } else {
                    onError()
                }
            }
        }
    }

    /**
     * Passes no first and type second to the repository, the reverse of this method's own
     * parameter order; only code 100 counts as success.
     */
    fun seeAdRedOrTask(type: String, no: String, onSuccess: () -> Unit, onError: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.seeAdRedOrTask(no, type)
            viewModelScope.launch(Dispatchers.Main) {
                if (res != null && res.code == 100) {
                    onSuccess()
                } else {
                    onError()
                }
            }
        }
    }

    /**
     * Starts a paired download of a ring file and a video file, or applies the result at once when
     * bean.hasDownload() is true. It returns silently for a null activity or bean, while another
     * download is tracked, or when PermissionFragment.hasAllPermissions is false.
     */
    fun setCallShow(bean: VideoItemBean?, activity: BaseActivity?, isDownloadRingtone: Boolean) {
        /**
         * 设置视频需要将视频和铃声分开，分两次下载
         */
        if (activity == null || bean == null) return
        if (mDownloadingUrl.size > 0) {
            Log.d(TAG, "setCallShow: 正在下载，稍等..")
            return
        }
        // 检查权限
        if (PermissionFragment.hasAllPermissions(activity)) {
            // Kept for the download callbacks, which read it when the files arrive.
            this.mIsDownloadRingtone = isDownloadRingtone
            // Ring path at index 0 and video path at index 1; the success handler reads index 1.
            mNeedDownloadPath.clear()
            mNeedDownloadPath.add(bean.ringPath)
            mNeedDownloadPath.add(bean.videoPath)
            if (bean.hasDownload()) {
                if (isDownloadRingtone) {
                    Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show()
                } else {
                    SpHelper.putString("sp_video_key", mNeedDownloadPath[1])
                    Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show()
                }
            } else {
                // 开启下载
                val taskId1 = Aria.download(activity)
                    .load(bean.audioUrl)
                    .setFilePath(bean.ringPath)
                    .create()
                val taskId2 = Aria.download(activity)
                    .load(bean.movUrl)
                    .setFilePath(bean.videoPath)
                    .create()
                Log.d(TAG, "setCallShow: start download id: $taskId1, taskId2: $taskId2")

                // Audio URL first and video URL second, matching the two tasks just created.
                // mIsDownVideo makes the success handler wait for both.
                mDownloadingUrl.clear()
                mDownloadingUrl.add(bean.audioUrl)
                mDownloadingUrl.add(bean.movUrl)
                mIsDownVideo = true
                mTitle = bean.remark
            }
        }
    }

    /**
     * Sets the LiveData with setValue, so call it on the main thread; the value is also persisted
     * for the next construction.
     */
    fun setDanMuOpen(isOpen: Boolean) {
        mDanMuOpen.value = isOpen
        mmkv.encode(KEY_DAN_MU_OPEN, isOpen)
    }

    /**
     * Uses the item's ring-specific download check, its remark as the title and its ringPath as
     * the target.
     */
    fun setRingtone(
        videoItemBean: VideoItemBean,
        activity: BaseActivity?,
        isDownloadRingtone: Boolean
    ) {
        setRingtone(
            videoItemBean.hasRingDownload(),
            videoItemBean.remark,
            videoItemBean.audioUrl,
            videoItemBean.ringPath,
            activity,
            isDownloadRingtone
        )
    }

    /**
     * Uses the item's muTitle as the title and its downloadPath as the target.
     */
    fun setRingtone(musicItemBean: MusicItemBean, activity: BaseActivity?, isDownloadRingtone: Boolean) {
        setRingtone(
            musicItemBean.hasDownload(),
            musicItemBean.muTitle,
            musicItemBean.audioUrl,
            musicItemBean.downloadPath,
            activity,
            isDownloadRingtone
        )
    }

    /**
     * Checks the busy guard before asking for storage and write-settings permissions through
     * PermissionX; the work happens in the result callback. An already downloaded file is applied,
     * or only reported when isDownloadRingtone is true. Otherwise a single Aria download is
     * created and recorded so the success handler can finish it with mTitle.
     */
    private fun setRingtone(
        hasDownload: Boolean,
        title: String,
        url: String,
        filePath: String,
        activity: BaseActivity?,
        isDownloadRingtone: Boolean
    ) {
        Log.d(TAG, "setRingtone: filePath: $filePath")
        if (activity == null || mDownloadingUrl.size > 0) {
            Log.d(TAG, "setRingtone: 正在下载，稍等..")
            return
        }
        val permissionRequest = PermissionX.init(activity)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS
            )
        // The two handlers registered next are empty lambdas, so no dialog of their own is shown.
        permissionRequest.explainReasonBeforeRequest()
        permissionRequest.onExplainRequestReason { _, _ -> }
        permissionRequest.onForwardToSettings { _, _ -> }
        permissionRequest.request(object : RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: List<String>,
                deniedList: List<String>
            ) {
                // Set here because the success handler reads it later to choose between reporting
                // and applying.
                this@AnswerViewModel.mIsDownloadRingtone = isDownloadRingtone
                if (hasDownload) {// 设置系统铃声
                    if (this@AnswerViewModel.mIsDownloadRingtone) {
                        Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show()
                    } else {
                        val applyRingtone = RingtoneUtils.applyRingtone(activity, title, filePath)
                        Toast.makeText(
                            activity,
                            if (applyRingtone) "设置成功" else "设置失败", Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Aria.download(activity).load(url).setFilePath(filePath).create()
                    // Recorded after create(). Setting mIsDownVideo to false routes the completion
                    // through the single-file branch of the success handler.
                    mDownloadingUrl.clear()
                    mDownloadingUrl.add(url)
                    mIsDownVideo = false
                    mTitle = title
                }
            }
        })
    }

    /**
     * Reports through one callback: (true, null) on code 100, otherwise (false, message), where
     * message is null when no response came back.
     */
    fun uploadAdvice(feedbackDesc: String, feedbackNum: String, onCallback: (Boolean, String?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.uploadAdvice(mUserId.value ?: "", feedbackDesc, feedbackNum)
            viewModelScope.launch(Dispatchers.Main) {
                if (res != null && res.code == 100) {
                    onCallback(true, null)
                } else {
                    onCallback(false, res?.msg)
                }
            }
        }
    }

    /**
     * Compares (wxLoginStatus ?: "") with "1", so it is false when no user is loaded.
     */
    fun wxHasLogin(): Boolean = mUserBean.value?.wxLoginStatus ?: "" == "1"

    /**
     * The error callback comes first in the parameter list. On a non-null result, the token and
     * user id are saved to MMKV and LiveData before onSuccess, so the callback already sees the
     * new id; mUserBean is not refreshed here.
     */
    fun wxLogin(code: String, onError: () -> Unit, onSuccess: (WxLoginBean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = mRemoteRepository.wxLogin(
                code,
                SplashFragment.appId,
                SplashFragment.appSecret,
                SplashFragment.grantType
            )
            val wxLoginBean = res?.result
            viewModelScope.launch(Dispatchers.Main) {
                if (wxLoginBean == null) {
                    onError()
                } else {
                    saveToken(wxLoginBean?.token ?: "")
                    saveUserId(wxLoginBean?.userId ?: "")
                    onSuccess(wxLoginBean)
                }
            }
        }
    }

    private object PermissionSettingsHandler : ForwardToSettingsCallback {
        override fun onForwardToSettings(
            scope: ForwardScope,
            deniedList: MutableList<String>
        ) {
            scope.showForwardToSettingsDialog(
                deniedList,
                "您需要去设置当中开启权限", "确定"
            )
        }
    }

    private object PermissionRationaleHandler : ExplainReasonCallback {
        override fun onExplainReason(
            scope: ExplainScope,
            deniedList: MutableList<String>
        ) {
            scope.showRequestReasonDialog(
                deniedList,
                "为了您正常的使用来电秀，我们需要向您申请一些必要权限", "确定"
            )
        }
    }
}
