/*
 * Closed set of events the similar-items section reports, so a `when` over them can be exhaustive
 * without an else branch.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction

/** Actions from any child element. */
sealed interface SimilarSkuAction {
    data class OnClickSku(val sku: OCCProduct) : SimilarSkuAction
    /**
     * Query is nullable, so handlers must cope with null.
     */
    data class OnClickMore(val query: String?) : SimilarSkuAction
    data class OnTraction(val traction: PdpTraction.SimilarSkuKafka) : SimilarSkuAction
}
