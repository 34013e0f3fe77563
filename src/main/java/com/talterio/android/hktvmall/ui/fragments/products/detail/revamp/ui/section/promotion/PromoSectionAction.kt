/*
 * Lists the events the promotion section can emit: two click kinds carrying an IPromo, and one
 * wrapping a PdpTraction.PromotionKafka value.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction

/**
 * Sealed, so a when over these actions can cover all three cases without an else branch.
 */
sealed interface PromoSectionAction {
    data class OnEntryClick(val item: IPromo): PromoSectionAction
    data class OnIconClick(val item: IPromo): PromoSectionAction

    data class OnTraction(val traction: PdpTraction.PromotionKafka): PromoSectionAction
}
