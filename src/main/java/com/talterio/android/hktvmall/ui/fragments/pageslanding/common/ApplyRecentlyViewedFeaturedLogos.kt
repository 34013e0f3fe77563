/*
 * Orders recently viewed logos newest first, fetches their featured data, and replaces the state's
 * logo list with the result.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.model.cashback.RecentlyViewedFeaturedLogo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class ApplyRecentlyViewedFeaturedLogos(
    private val logos: List<RecentlyViewedFeaturedLogo>,
    private val viewModel: PagesLandingV2ViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The ids are passed in descending timestamp order, so the fetched data can follow
        // most-recent-first.
        val businessIds = logos
            .sortedByDescending { it.timestamp }
            .map { it.businessId }

        val featuredLogos = viewModel.fetchFeaturedLogoData(businessIds)

        viewModel._uiState.update { state ->
            state.copy(recentlyViewedFeaturedLogos = featuredLogos)
        }
    }
}
