/*
 * Fetches one MusicBean by id and type from the view model's remote repository, then reports the
 * outcome on the main thread. fetch must be called from a coroutine. The nested callback class
 * calls onSuccess or onFailure and passes flag back unchanged.
 */
package com.belranex.answer.home

import androidx.lifecycle.viewModelScope
import com.belranex.answer.model.MusicBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MusicFetchCoroutine(
    private val viewModel: AnswerViewModel,
    private val id: Int,
    private val type: Int,
    private val onFailure: (flag: Boolean) -> Unit,
    private val flag: Boolean,
    private val onSuccess: (bean: MusicBean, flag: Boolean) -> Unit
) {

    suspend fun fetch() {
        val musicResponse = viewModel.mRemoteRepository.getMusic(id, type)
        // A null response and a null result both leave bean null, so both take the failure path.
        val bean = musicResponse?.result
        // 处理完UI更新的时候,需要切换到主线程中
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            MusicFetchCallbackCoroutine(this@MusicFetchCoroutine, bean).deliver()
        }
    }

    class MusicFetchCallbackCoroutine(
        private val outer: MusicFetchCoroutine,
        private val bean: MusicBean?
    ) {

        /**
         * Runs on Dispatchers.Main through viewModelScope, so the callbacks may touch UI state.
         * Only one of the two callbacks fires for each fetch.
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
