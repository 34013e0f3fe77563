/*
 * Loads KOC video data for the slides of the first hero slider among the given page components and
 * stores it in the UI state, keyed by postId. Slides without a postId are skipped. One async
 * request per remaining slide runs in the given scope, and awaitAll joins the results. Failed
 * requests drop out as nulls, and the state is written only when at least one request succeeded.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update

/**
 * Fetches KOC content for all hero sliders that have a postId in parallel
 * and stores the results in the UI state.
 */
internal class HeroSliderKocVideoFetch(
    private val components: List<Component>,
    private val viewModel: PagesLandingV2ViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the first HeroSlider component is used. A page with none, or a slider with null
        // data or null sliders, returns without making any request.
        val heroSlider = components.filterIsInstance<Component.HeroSlider>().firstOrNull()
            ?: return
        val sliders = heroSlider.data?.sliders ?: return
        val slidersWithPostId = sliders.filter { !it.postId.isNullOrEmpty() }
        // Returning early skips the state update, so no empty map is written.
        if (slidersWithPostId.isEmpty()) return

        // Fetch VOD data for each slider concurrently; a failed fetch yields null
        val results = slidersWithPostId.map { sliderItem ->
            scope.async {
                // Safe to assert here because the filter above kept only sliders with a non-empty
                // postId.
                val postId = sliderItem.postId!!
                // Result.Error maps to null, while an exception thrown by the repository call is
                // rethrown by awaitAll instead.
                when (val result = viewModel.kocRepository.getHeroSlideVod(postId)) {
                    is Result.Success -> postId to result.data
                    is Result.Error -> null
                }
            }
        }.awaitAll()

        // Duplicate postIds collapse into one entry, with the later slider's result winning.
        val kocVideoDataBySlideId = results.filterNotNull().toMap()
        // When every fetch fails the previous kocVideoDataBySlideId is left as it was rather than
        // cleared.
        if (kocVideoDataBySlideId.isNotEmpty()) {
            // The whole map is replaced, so a slide whose fetch failed this time loses any entry
            // it had from an earlier run.
            viewModel._uiState.update { it.copy(videoHeroSliderKocVodDataModels = kocVideoDataBySlideId) }
        }
    }
}
