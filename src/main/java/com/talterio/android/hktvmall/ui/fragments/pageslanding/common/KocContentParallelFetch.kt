/*
 * Runs three view model loads for one KOL list item at the same time in the given scope: following
 * status, VOD post content and pre-announcement. The same isQuiet flag is passed to each. The call
 * returns only after all three finish, and their results are discarded.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class KocContentParallelFetch(
    private val viewModel: PagesLandingV2ViewModel,
    private val rawKolList: KolListItem,
    private val isQuiet: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The three fetches start together and awaitAll waits for all; the first failure cancels
        // the others and is rethrown.
        listOf(
            scope.async { viewModel.getUserFollowingStatus(rawKolList, isQuiet) },
            scope.async { viewModel.getVodPostContent(rawKolList, isQuiet) },
            scope.async { viewModel.fetchPreAnnouncement(rawKolList, isQuiet) },
        ).awaitAll()
    }
}
