/*
 * Hands a possibly null page to the lambda for its subtype, so callers write legacy and revamp
 * setup as separate blocks.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpPage

fun initializer(
    page: PdpPage?,
    legacyPdpLambda: (PdpPage.LegacyPdpPage) -> Unit,
    revampPdpLambda: (PdpPage.RevampPdpPage) -> Unit) {
    when (page) {
        is PdpPage.LegacyPdpPage -> legacyPdpLambda(page)
        is PdpPage.RevampPdpPage -> revampPdpLambda(page)
        // A null page is skipped and neither lambda runs.
        null -> {}
    }
}
