/*
 * Accepts any ProductBriefAction for the chip variant row and discards it without effect.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

internal object ChipVariantRowNoOpAction : (ProductBriefAction) -> Unit {
    override fun invoke(it: ProductBriefAction) {
    }
}
