/*
 * Pairs a list of products with their paging details.
 */
package com.talterio.android.hktvlib.data.datasrc

import com.talterio.android.hktvlib.bg.objects.OCCProduct

data class SkuListToPaging(
    val products: List<OCCProduct>,
    val pagingInfo: PagingInfo
)
