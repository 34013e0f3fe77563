/*
 * Turns a tap on the legacy product page entry into an OnClickLegacyPdp view action for the
 * product captured at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction

/**
 * The sku is fixed when the instance is built, so a click always refers to that product, even if
 * the page has loaded another one since.
 */
internal class PdpLegacyPdpClick(
    private val sku: OCCProduct?,
    private val onViewAction: (PdpRevampViewAction) -> Unit
) : () -> Unit {
    /**
     * When sku is null nothing is sent, so a click before the product loads is dropped silently.
     */
    override fun invoke() {
        sku?.let { onViewAction(PdpRevampViewAction.OnClickLegacyPdp(it)) }
    }
}
