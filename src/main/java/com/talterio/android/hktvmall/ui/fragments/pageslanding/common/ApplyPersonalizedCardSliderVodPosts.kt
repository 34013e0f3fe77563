/*
 * Fetches several video posts at once and merges the ones that succeed into the card slider's
 * uuid-to-post map.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update

internal class ApplyPersonalizedCardSliderVodPosts(
    private val postUuids: List<String>,
    private val viewModel: PagesLandingV2ViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Posts are fetched concurrently, and failed fetches (null) are dropped. If a uuid appears
        // twice, the last pair wins.
        val newUuidToPostMap = postUuids
            .map { uuid -> scope.async { viewModel.fetchVodPost(uuid) } }
            .awaitAll()
            .filterNotNull()
            .toMap()

        // Posts from this batch replace any entry with the same uuid and keep all others.
        viewModel._uiState.update { currentState ->
            currentState.copy(
                personalizedCardSliderUuidToPostMap = currentState.personalizedCardSliderUuidToPostMap + newUuidToPostMap
            )
        }
    }
}
