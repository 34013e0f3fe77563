/*
 * Wraps the KOC VOD list request as a suspend function of a CoroutineScope that returns the
 * repository's Result unchanged. It sends the view model's current pageCode and networkType
 * together with the KOC token from JWTUtils. The scope argument is not used, and no error is
 * handled here.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.utils.JWTUtils
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.CoroutineScope

internal class KocVodListFetch(
    private val viewModel: PagesLandingV2ViewModel
) : suspend (CoroutineScope) -> Result<List<LiveShow>, GeneralApiError> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<LiveShow>, GeneralApiError> {
        // Throws if pageCode or networkType is unset; the JWT is read on every call, not cached.
        return viewModel.liveShowRepository.getKocVodList(
            viewModel.pageCode.value!!,
            JWTUtils.getKOCJWT(),
            viewModel.networkType.value!!
        )
    }
}
