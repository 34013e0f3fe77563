/*
 * A product brief action handler that does nothing, for places that need a callback but should
 * react to no action.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

/**
 * Discards all group-level actions.
 */
internal object VariantGroupNoOpAction : (ProductBriefAction) -> Unit {
    override fun invoke(it: ProductBriefAction) {
    }
}
