/*
 * Accepts any ProductBriefAction and does nothing, so previews can pass a handler.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

internal object ProductBriefCardPreviewNoOpAction : (ProductBriefAction) -> Unit {
    override fun invoke(action: ProductBriefAction) = Unit
}
