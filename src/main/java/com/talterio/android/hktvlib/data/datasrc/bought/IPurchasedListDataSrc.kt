package com.talterio.android.hktvlib.data.datasrc.bought

import com.talterio.android.hktvlib.data.datasrc.SkuListExtra
import kotlinx.coroutines.flow.Flow

/** One page of the purchased list, with its sorts, filters and categories. */
interface IPurchasedListDataSrc {
    /**
     * offset and limit select the page; sort and category shape it.
     */
    suspend fun fetch(sort: String, category: String, offset: Int, limit: Int): Flow<SkuListExtra>
}
