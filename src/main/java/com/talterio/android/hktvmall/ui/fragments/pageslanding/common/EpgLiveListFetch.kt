/*
 * Wraps the view model's EPG live-show request as a suspend function of a CoroutineScope, so it
 * can be passed wherever such a block is expected. Each call reads pageCode and networkType afresh
 * and returns the repository's Result unchanged, leaving success and error handling to the caller.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.CoroutineScope

internal class EpgLiveListFetch(
    private val viewModel: PagesLandingV2ViewModel
) : suspend (CoroutineScope) -> Result<List<LiveShow>, GeneralApiError> {

    /**
     * Throws if pageCode or networkType has not been set yet; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<List<LiveShow>, GeneralApiError> {
        return viewModel.liveShowRepository.getEpgLiveList(
            viewModel.pageCode.value!!,
            viewModel.networkType.value!!
        )
    }
}
