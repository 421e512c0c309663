package com.belranex.answer.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belranex.answer.model.VideoBean
import com.belranex.answer.net.BaseResponse
import h.t.a.d.RemoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnswerViewModel : ViewModel() {

    /**
     * 用户id
     */
    val mUserId = MutableLiveData<String>()

    val mRemoteRepository: RemoteRepository by lazy { RemoteRepository() }

    /**
     * isDataEmpty is not read here. It is passed unchanged to whichever callback runs.
     */
    fun getVideoOperationList(
        isRefresh: Boolean, position: Int,
        onError: (Boolean) -> Unit,
        isDataEmpty: Boolean,
        getCode: (session: VideoBean, isDataEmpty: Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // If no user id has been posted yet, the request is sent with an empty id.
            val userId = mUserId.value ?: ""
            // Refresh loads call getVideoOperation and other loads call getVideoOperationAlt, each
            // with the position as a string.
            val response: BaseResponse<VideoBean>? = if (!isRefresh) {
                mRemoteRepository.getVideoOperationAlt(position.toString(), userId)
            } else {
                mRemoteRepository.getVideoOperation(position.toString(), userId)
            }
            // A null response and a response with a null result both go to onError.
            val session: VideoBean? = response?.result
            // Deliver the outcome on the main thread
            viewModelScope.launch(Dispatchers.Main) {
                if (session == null) {
                    onError(isDataEmpty)
                } else {
                    getCode(session, isDataEmpty)
                }
            }
        }
    }

    private object PermissionSettingsHandler : h.m.a.c.c {
        override fun a(
            scope: h.m.a.e.d,
            deniedList: List<String>
        ) {
            scope.b(
                deniedList,
                "您需要去设置当中开启权限", "确定"
            )
        }
    }

    private object PermissionRationaleHandler : h.m.a.c.a_2 {
        override fun a(
            scope: h.m.a.e.c,
            deniedList: List<String>
        ) {
            scope.b(
                deniedList,
                "为了您正常的使用来电秀，我们需要向您申请一些必要权限", "确定"
            )
        }
    }

}
