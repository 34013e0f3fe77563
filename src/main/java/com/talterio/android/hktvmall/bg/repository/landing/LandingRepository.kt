/*
 * Fetches a landing page's components by key by handing the call to OccService and returning its
 * typed success or GeneralApiError result unchanged.
 */
package com.talterio.android.hktvmall.bg.repository.landing

import com.talterio.android.hktvmall.bg.model.home.BasicLandingComponents
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.OccService

class LandingRepository(private val occService: OccService) {
    /**
     * Suspending, so callers must run it inside a coroutine.
     */
    suspend fun getLanding(landingKey: String): Result<BasicLandingComponents, GeneralApiError> {
        return occService.getLanding(landingKey)
    }
}
