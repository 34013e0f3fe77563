package com.talterio.android.hktvlib.data.datasrc.bought

import kotlinx.coroutines.flow.Flow

/** The recommended SKU ids of a member, paired with their MABS ids. */
interface IRecommendListDataSrc {
    /**
     * Emits the SKU-to-MABS pairs recommended for the member uid.
     */
    suspend fun fetch(uid: String): Flow<SkuToMabs>
}
