/*
 * Fills a () -> Unit product-click parameter with one shared object instead of a new lambda at
 * each call site.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

/**
 * Stateless singleton with no captured state, so repeated calls never have any effect.
 */
internal object ProductBriefCardWithGreenLabExpiredPreviewNoOpProductClick : Function0<Unit> {
    override fun invoke() {
        // Preview stub: intentionally does nothing.
    }
}
