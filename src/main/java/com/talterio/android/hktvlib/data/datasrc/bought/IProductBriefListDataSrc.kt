package com.talterio.android.hktvlib.data.datasrc.bought

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import kotlinx.coroutines.flow.Flow

/** The product briefs of the given SKUs, each tagged with the MABS id at the same position. */
interface IProductBriefListDataSrc {
    /**
     * The two lists pair by index, so keep them the same length.
     */
    suspend fun fetch(skuIdList: List<String>, mabsIdList: List<String>): Flow<List<OCCProduct>>
}
