/*
 * Wraps the request for the streamers of the given banner KOL ids as a suspend function of a
 * CoroutineScope. The id list is fixed at construction and sent as is, and the scope argument is
 * not used.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.CoroutineScope

internal class KolStreamerListFetch(
    private val viewModel: PagesLandingV2ViewModel,
    private val bannerKolIdList2: List<String>,
) : suspend (CoroutineScope) -> Result<List<KocStreamer>, GeneralApiError> {
    /**
     * Any failure comes back as the error side of the Result, as the declared return type shows.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<List<KocStreamer>, GeneralApiError> =
        viewModel.kocRepository.fetchKolStreamerList(bannerKolIdList2)
}
