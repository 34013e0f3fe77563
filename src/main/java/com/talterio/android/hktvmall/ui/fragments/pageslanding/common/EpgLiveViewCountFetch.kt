/*
 * Asks liveShowRepository for EPG live view counts and, on success, writes them into the view
 * model's _uiState as epgLiveViewCounts. Each invocation makes exactly one request, and nothing
 * here repeats or schedules it. The when handles Result.Success and Result.Error, and the scope
 * argument is not used.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// Loads the EPG live view counts once and stores them in the UI state.
internal class EpgLiveViewCountFetch(
    private val viewModel: PagesLandingV2ViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * A failed fetch is only logged, so the existing epgLiveViewCounts in the UI state stay as
     * they were rather than being cleared.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = viewModel.liveShowRepository.getEpgLiveViewCounts()) {
            is Result.Success -> {
                // update applies the copy atomically, so a concurrent change to other state fields
                // is not lost.
                viewModel._uiState.update { it.copy(epgLiveViewCounts = result.data) }
            }

            is Result.Error -> {
                LogUtils.d(viewModel.TAG, "getEpgLiveViewCounts error: ${result.error}")
            }
        }
    }
}
