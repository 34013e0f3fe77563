/*
 * Holds a promotion's optional label and color text together with its required PromotionType.
 */
package com.talterio.android.hktvmall.bg.occ

data class PromotionInfo(
    val label: String?,
    val color: String?,
    val type: PromotionType
)
