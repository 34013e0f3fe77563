/*
 * Builds a coroutine block for one expand-list cell. If the impression bridge holds a pinged-ID
 * collection for the given same-store key, the block adds the recommended SKU ID to it and reports
 * a view-item-list traction event with the current PDP SKU, the product and its list index. If the
 * bridge is null, its map is null, or the key has no entry, nothing is recorded and no action is
 * sent.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpression
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import kotlinx.coroutines.CoroutineScope

// Records the SKU as pinged and reports its list impression, if the bridge tracks this key.
internal fun SameStoreExpandListCellImpressionEffect(
    pingedMapBridge: PdpImpressionBridge?,
    mapKey: PdpImpression.ViewItemListSameStoreSku,
    recommSkuId: String,
    onSameStoreSectionAction: (SameStoreAction) -> Unit,
    currentPdpSkuId: String,
    recommSku: OCCProduct,
    indexOfList: Int
): suspend CoroutineScope.() -> Unit = {
    pingedMapBridge?.readPingedMap?.get(mapKey)?.let { pingedIds ->
        pingedIds += recommSkuId
        // This runs only inside the let, so untracked keys send nothing. The ID is added first, so
        // the collection already holds it when the action is handled. Nothing checks whether the
        // ID was already present, so every run for a tracked key sends the event.
        onSameStoreSectionAction(
            SameStoreAction.OnTraction(
                PdpTraction.SameStoreSkuKafka.ViewItemListSame(
                    currentPdpSkuId = currentPdpSkuId,
                    occProduct = recommSku,
                    indexOfList = indexOfList
                )
            )
        )
    }
}
