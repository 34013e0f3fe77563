package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

// Action handler that ignores every action.
internal object SingleBMSMCardNoOpAction : (ProductBriefAction) -> Unit {
    /**
     * Singleton no-op, so callers needing a placeholder action handler share one instance instead
     * of allocating lambdas.
     */
    override fun invoke(it: ProductBriefAction) {
    }
}
