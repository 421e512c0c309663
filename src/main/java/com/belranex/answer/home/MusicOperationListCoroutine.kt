/*
 * Requests the music operation list for an id and reports the resulting MusicBean on the main
 * thread. fetch must run in a coroutine. It queries the remote repository, then launches the
 * nested callback in viewModelScope on Dispatchers.Main. The callback calls onSuccess with the
 * bean, or onFailure when the response or its result is null.
 */
package com.belranex.answer.home

import androidx.lifecycle.viewModelScope
import com.belranex.answer.model.MusicBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MusicOperationListCoroutine(
    private val viewModel: AnswerViewModel,
    private val id: Int,
    private val onFailure: (flag: Boolean) -> Unit,
    private val flag: Boolean,
    private val onSuccess: (bean: MusicBean, flag: Boolean) -> Unit
) {
    suspend fun fetch() {
        // The id is sent in its string form together with the user id held in mUserId. When
        // mUserId holds null, a fixed fallback is sent in its place.
        val musicOperationListResponse = viewModel.mRemoteRepository.getMusicOperationList(
            id.toString(),
            viewModel.mUserId.value ?: ""
        )

        val bean = musicOperationListResponse?.result
        // 处理完UI更新的时候,需要切换到主线程中
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            MusicOperationListCallbackCoroutine(this@MusicOperationListCoroutine, bean).deliver()
        }
    }

    class MusicOperationListCallbackCoroutine(
        private val outer: MusicOperationListCoroutine,
        private val bean: MusicBean?
    ) {

        /**
         * flag is handed back untouched to whichever callback fires, success or failure alike.
         */
        fun deliver() {
            if (bean == null) {
                outer.onFailure(outer.flag)
            } else {
                outer.onSuccess(bean, outer.flag)
            }
        }
    }
}
