/*
 * Gives image variant pickers a handler that takes a product brief action and ignores it, so a tap
 * on an image variant changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductBriefAction

/**
 * Image variant selection callback; the action is ignored and nothing happens.
 */
internal object ImageVariantNoOpSelect : (ProductBriefAction) -> Unit {

    override fun invoke(
        it: ProductBriefAction
    ) {

    }
}
