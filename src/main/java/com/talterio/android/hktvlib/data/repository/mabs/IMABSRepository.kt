package com.talterio.android.hktvlib.data.repository.mabs

import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto
import kotlinx.coroutines.flow.Flow

/** The MABS banner of a zone. */
interface IMABSRepository {
    /**
     * code names the zone whose banner the flow emits.
     */
    suspend fun fetch(code: String): Flow<GetMabsBannerDto.MabsBanner>
}
