/*
 * Refreshes two view counts in the landing page UI state from a single request to
 * liveShowRepository. The response maps streaming URLs to counts. The hero live show and the
 * personalized card slider hero show are each looked up by their own URL inside the same update,
 * so both lookups use the shows in the state at the moment of writing. Nothing here repeats the
 * request, and the scope argument is not used.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class HeroLiveViewCountFetch(
    private val viewModel: PagesLandingV2ViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // One polling round: failures are only logged, and the state is left unchanged.
        val result = viewModel.liveShowRepository.getHeroShowViewCounts()
        // On success both fields are overwritten. A show whose URL is missing from the response
        // therefore gets null in place of its earlier count.
        if (result is Result.Success) {
            // Both counts are looked up by streaming URL; a missing show or URL gives null.
            viewModel._uiState.update { state ->
                state.copy(
                    heroLiveViewCount = result.data.getOrDefault(state.heroLive?.streamingUrl, null),
                    personalizedCardSliderHeroShowViewCount = result.data.getOrDefault(
                        state.personalizedCardSliderHeroShow?.streamingUrl,
                        null
                    )
                )
            }
        } else if (result is Result.Error) {
            // On error the previous counts remain in the UI state.
            LogUtils.d(viewModel.TAG, "getHeroShowViewCount error: ${result.error}")
        }
    }
}
