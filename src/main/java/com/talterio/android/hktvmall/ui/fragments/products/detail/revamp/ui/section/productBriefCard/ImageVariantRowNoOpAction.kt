/*
 * Accepts any ProductBriefAction for the image variant row and discards it without effect.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

internal object ImageVariantRowNoOpAction : (ProductBriefAction) -> Unit {
    override fun invoke(it: ProductBriefAction) {
    }
}
