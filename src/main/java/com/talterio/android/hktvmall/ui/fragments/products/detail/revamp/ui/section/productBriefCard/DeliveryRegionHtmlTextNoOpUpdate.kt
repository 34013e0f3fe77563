/*
 * Stateless function object that accepts an HKTVTextView and does nothing, usable wherever a
 * (HKTVTextView) -> Unit update is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView

internal object DeliveryRegionHtmlTextNoOpUpdate : (HKTVTextView) -> Unit {
    // Leaves the text view unchanged.
    override fun invoke(it: HKTVTextView) {
    }
}
