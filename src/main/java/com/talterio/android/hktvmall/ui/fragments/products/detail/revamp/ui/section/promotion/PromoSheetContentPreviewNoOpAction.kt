package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

// Sheet actions are ignored in the preview
internal object PromoSheetContentPreviewNoOpAction : (PromoSheetAction) -> Unit {
    /**
     * Sheet actions are ignored here, so preview clicks have no effect.
     */
    override fun invoke(action: PromoSheetAction) {
    }
}
