/*
 * Accepts any ProductBriefAction for the dropdown variant and discards it without effect.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

internal object DropdownVariantNoOpAction : (ProductBriefAction) -> Unit {
    override fun invoke(it: ProductBriefAction) {
    }
}
