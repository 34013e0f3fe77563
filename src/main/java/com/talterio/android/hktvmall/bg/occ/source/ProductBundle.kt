/*
 * Holds one response's parsed products together with its pagination, which is null when that block
 * was missing or unreadable.
 */
package com.talterio.android.hktvmall.bg.occ.source

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.occ.model.OccPagination

data class ProductBundle(
    val occProductList: List<OCCProduct>,
    val occProductPagingConfig: OccPagination?
)
