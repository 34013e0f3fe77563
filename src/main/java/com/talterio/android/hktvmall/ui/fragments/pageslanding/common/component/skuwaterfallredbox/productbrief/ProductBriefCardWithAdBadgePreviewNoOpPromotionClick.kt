/*
 * Shared Function0<Unit> object for a promotion-click slot; being an object, the same instance is
 * reused wherever it is passed.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

/**
 * Stateless singleton, so every caller shares one instance and invoking it has no effect.
 */
internal object ProductBriefCardWithAdBadgePreviewNoOpPromotionClick : Function0<Unit> {
    override fun invoke() {
        // Preview stub: intentionally does nothing.
    }
}
