/*
 * Loads a video, logging in first when the view model has no token. If login gives no result,
 * fetch reports failure on the main thread and stops. Otherwise the login result goes to the main
 * thread, where the token and user id are saved. fetch then waits, requests the video and the user
 * info, and posts any user info to mUserBean. Finally it delivers the video, or a failure, on the
 * main thread.
 */
package com.belranex.answer.home

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.belranex.answer.main.SplashFragment
import com.belranex.answer.model.VideoBean
import com.belranex.answer.model.WxLoginBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuestionCoroutine(
    private val viewModel: AnswerViewModel,
    private val onFailure: (flag: Boolean) -> Unit,
    private val flag: Boolean,
    private val videoId: Int,
    private val videoType: Int,
    private val onSuccess: (bean: VideoBean, flag: Boolean) -> Unit
) {

    suspend fun fetch() {

        // 这里做判空判断,如果token为空, 走登录流程,再运行下边的代码

        if (viewModel.token.isEmpty()) {
            Log.d("AnswerViewModel::", "getQuestion: token 为空，说明是第一次，需要登录")
            val loginResponse = viewModel.mRemoteRepository.wxLogin("", SplashFragment.deviceId(), SplashFragment.channel(), SplashFragment.version())
            val result = loginResponse?.result
            if (result == null) {
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    QuestionLoginFailedCoroutine(this@QuestionCoroutine).deliver()
                }
                // Returning here skips the video and user-info requests, so onFailure is the only
                // callback the caller receives.
                return
            }
            Log.d("AnswerViewModel::", "getQuestion: 登录成功!")
            // This launch is not awaited. fetch continues straight on to the delay and the video
            // request.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                QuestionLoginSuccessCoroutine(this@QuestionCoroutine, result).deliver()
            }
        }

        delay(550)
        // First the videos,
        val videoResponse =
            viewModel.mRemoteRepository.getVideo( videoId, videoType)

        val video = videoResponse?.result

        // then the user's info.
        val userInfoResponse = viewModel.mRemoteRepository.getUserInfo(viewModel.mUserId.value?:"")
        // mUserBean changes only when a response arrived. postValue allows the update from
        // whatever thread fetch runs on.
        if (null != userInfoResponse) {
            viewModel.mUserBean.postValue(userInfoResponse)
        }

        viewModel.viewModelScope.launch(Dispatchers.Main) {
           QuestionVideoCoroutine(this@QuestionCoroutine, video).deliver()
        }

    }

    class QuestionLoginSuccessCoroutine(private val outer: QuestionCoroutine, private val result: WxLoginBean) {

        fun deliver() {
            // Null token or user id fields are stored as a fixed fallback rather than skipped.
            // getUserInfo is then called on the view model.
            outer.viewModel.saveToken(this.result.token ?: "")
            outer.viewModel.saveUserId(this.result.userId ?: "")

            outer.viewModel.getUserInfo()
        }

    }

    class QuestionLoginFailedCoroutine(private val outer: QuestionCoroutine) {

        fun deliver() {
            outer.onFailure(outer.flag)
            Log.d("AnswerViewModel::", "getQuestion: 登录失败！")
        }

    }

    class QuestionVideoCoroutine(private val outer: QuestionCoroutine, private val bean: VideoBean?) {

        fun deliver() {
            if (bean == null) {
                outer.onFailure(outer.flag)
            } else {
                outer.onSuccess(bean, outer.flag)
            }
        }
    }
}
