/*
 * Coroutine body for a similar-SKU tile's impression effect. It records the SKU id under the
 * similar-SKU impression key in the bridge's pinged map, then emits a ViewItemListSimilar tracking
 * action. Readers of the same map, such as SimilarSkuImageRowContent, use that record to skip
 * tiles already reported.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpression
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import kotlinx.coroutines.CoroutineScope

// Marks a similar SKU as pinged and reports its view impression
internal class SimilarSkuImageImpressionEffect(
    private val pingedMapBridge: PdpImpressionBridge?,
    private val pingedKey: PdpImpression.ViewItemListSimilarSku,
    private val similarSkuId: String,
    private val onViewAction: (action: SimilarSkuAction) -> Unit,
    private val similarSku: OCCProduct,
    private val idx: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Does nothing unless the bridge holds a set for this key; the id is recorded before the
     * impression is sent, so the set always contains every SKU reported here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused and nothing here suspends, so the record and the event both
        // happen in one step when the effect first runs.
        pingedMapBridge?.readPingedMap?.get(pingedKey)?.let { pingedSkuIds ->
            pingedSkuIds.add(similarSkuId)
            // idx is passed through unchanged as the SKU's position in the impression event.
            onViewAction.invoke(
                SimilarSkuAction.OnTraction(
                    PdpTraction.SimilarSkuKafka.ViewItemListSimilar(
                        similarSku,
                        idx
                    )
                )
            )
        }
    }
}
