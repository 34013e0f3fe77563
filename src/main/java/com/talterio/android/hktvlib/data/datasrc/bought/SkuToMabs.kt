/*
 * Holds SKU ids and their matching mabs ids, paired by position.
 */
package com.talterio.android.hktvlib.data.datasrc.bought

data class SkuToMabs(
    val skuIdList: List<String>,
    val mabsIdList: List<String>,
)
