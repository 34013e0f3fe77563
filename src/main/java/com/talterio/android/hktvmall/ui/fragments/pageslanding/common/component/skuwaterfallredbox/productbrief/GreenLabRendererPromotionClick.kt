package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

/**
 * Promotion-click callback used by GreenLabRenderer.Render; forwards to the captured handler.
 */
internal class GreenLabRendererPromotionClick(
    private val onPromotionClick: () -> Unit
) : () -> Unit {
    /**
     * Each invocation calls the captured handler once, with no debounce or guard, so repeated
     * clicks reach it repeatedly.
     */
    override fun invoke() = onPromotionClick()
}
