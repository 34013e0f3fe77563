/*
 * Rebuilds the banner's list of streamer avatars from the raw banner entries. The ids are read in
 * order, and the "RECOMMENDATION" marker is pulled out and its position remembered. The remaining
 * ids are fetched in one call, and the results become avatars with the placeholder put back at the
 * remembered position. The new list is written into the banner state. The selected entry's content
 * is requested only if it has not been initialised yet.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.IKoL
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

internal class ApplyKolDrivenList(
    private val rawKolLists: List<KolListItem>,
    private val viewModel: PagesLandingV2ViewModel,
    private val selectedIdx: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Null banner ids are dropped here, so recommendationIndex counts only entries that have
        // an id.
        val bannerKolIds = rawKolLists.mapNotNull { it.bannerKolId }.toList()
        // Position of the recommendation entry, restored after the streamers are loaded
        val recommendationIndex = bannerKolIds.indexOf("RECOMMENDATION")
        // Every marker is removed, so the fetch sees only real ids, for example [A, B].
        val kolIds = bannerKolIds.filter { it != "RECOMMENDATION" }.toList()

        // The fetch is started and awaited at once, so this method suspends until the whole list
        // is back.
        val result = scope.async(
            block = KolStreamerListFetch(viewModel, kolIds)
        ).await()

        when (result) {
            is Result.Success -> {
                viewModel._uiState.update { currentState ->
                    val newKolAvatarList = result.data.map { kolEntity ->
                        KocStreamerKoL(kolEntity, rawKolLists)
                    }.toMutableList<IKoL>().apply {
                        // The placeholder is skipped if the fetch returned fewer avatars than the
                        // index needs. Example: index 3 with one avatar is skipped, while index 1
                        // with two avatars gives [A', placeholder, B'].
                        if (recommendationIndex != -1 && recommendationIndex >= 0 && recommendationIndex <= size) {
                            add(
                                recommendationIndex,
                                PlaceholderRecommendationKoL("RECOMMENDATION")
                            )
                        }
                    }.toList()

                    val kolBanner = currentState.kolBanner

                    // selectedIdx indexes rawKolLists, not the filtered id list, and out-of-range
                    // values skip the request.
                    if (kolBanner.kolSelectedContent.isInit && selectedIdx >= 0 && selectedIdx < rawKolLists.size) {
                        //if selectedKolContent is not yet initialized
                        //then request the content of the selected kol
                        viewModel.fetchKocContent(rawKolLists[selectedIdx])
                    }

                    currentState.copy(
                        kolBanner = kolBanner.copy(
                            kolDrivenList = newKolAvatarList
                        )
                    )
                }
            }

            is Result.Error -> {
                // On error the state is left unchanged.
                LogUtils.e(viewModel.TAG, "fetchKolDrivenList error: ${result.error}")
            }
        }
    }
}
