package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.warranty

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductBriefAction

// No-op action handler used by the extend warranty card preview.
private object ExtendWarrantyCardPreviewNoOpAction : (ProductBriefAction) -> Unit {
    /**
     * Intentionally empty so the preview renders without reacting to any product brief action.
     */
    override fun invoke(it: ProductBriefAction) {
    }
}
