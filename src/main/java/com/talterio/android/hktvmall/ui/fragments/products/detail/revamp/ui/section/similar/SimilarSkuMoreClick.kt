/*
 * Click callback for the more entry of the similar-SKU section: it wraps the product's
 * similarProductQuery in an OnClickMore action and sends it to the view action handler.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/** More click → view action. */
internal class SimilarSkuMoreClick(
    private val onViewAction: (SimilarSkuAction) -> Unit,
    private val sku: OCCProduct,
) : () -> Unit {
    /**
     * Forwards the product's similarProductQuery unchanged, even when it is null; the receiver
     * decides how to handle a missing query.
     */
    override fun invoke() {
        onViewAction(SimilarSkuAction.OnClickMore(sku.similarProductQuery))
    }
}
