package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail
import com.talterio.android.hktvlib.bg.objects.occ.common.PDPPromotionInterface

/**
 * The promotions of one product in display order: market labels, HKTV pick labels, then rules.
 */
data class PromoMergeStruct(
    val marketLabel: List<ProductPromoDetail> = emptyList(),
    val picLabel: List<HKTVPickLabelPromoDetail> = emptyList(),
    val promoRule: List<PDPPromotionInterface> = emptyList(),
) {
    /**
     * True only when all three lists are empty; one entry in any list makes it non-empty. The
     * defaults give an empty struct.
     */
    fun isEmpty(): Boolean = marketLabel.isEmpty() && picLabel.isEmpty() && promoRule.isEmpty()
}
