/*
 * Models the user events raised by the promotion sheet: clicks on a promo's icon or entry, both
 * carrying that IPromo, and a tracking event carrying a PdpTraction.PromotionKafka payload.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction

sealed interface PromoSheetAction {
    data class OnIconClick(val item: IPromo) : PromoSheetAction
    data class OnEntryClick(val item: IPromo) : PromoSheetAction
    data class OnTraction(val traction: PdpTraction.PromotionKafka) : PromoSheetAction
}
