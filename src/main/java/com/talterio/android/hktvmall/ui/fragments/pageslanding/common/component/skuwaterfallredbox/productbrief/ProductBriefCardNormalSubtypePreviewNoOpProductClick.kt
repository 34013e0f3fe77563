/*
 * Singleton OCCProduct callback whose invoke returns straight away.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Accepts an OCCProduct but ignores it; calling it never changes any state.
 */
internal object ProductBriefCardNormalSubtypePreviewNoOpProductClick : Function1<OCCProduct, Unit> {
    /**
     * No field of product is read, so its contents cannot affect the outcome.
     */
    override fun invoke(product: OCCProduct) {
        // Preview stub: intentionally does nothing.
    }
}
