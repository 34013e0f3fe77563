/*
 * Bundles one page of products with the sort, filter and category lists that go with it. Only
 * frequentPurchaseCategory may be left out, and it then defaults to null.
 */
package com.talterio.android.hktvlib.data.datasrc

import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort

data class SkuListExtra(
    val skuListToPaging: SkuListToPaging,
    val sorts: List<ResultSort>,
    val filters: List<ResultSimpleFilter>,
    val categoryDirectoryItems: List<CategoryDirectoryItem>,
    val selectedCategory: List<CategoryDirectoryItem>,
    val frequentPurchaseCategory: List<CategoryDirectoryItem>? = null
)
