/*
 * Builds a product-click handler that sends two actions in order: an open-product click, then a
 * select-item traction event with the current PDP SKU and list index. Both use the captured
 * recommSku and ignore the OCCProduct the handler receives.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction

internal fun SameStoreExpandListCellProductClick(
    onSameStoreSectionAction: (SameStoreAction) -> Unit,
    recommSku: OCCProduct,
    indexOfList: Int,
    currentPdpSkuId: String,
): (OCCProduct) -> Unit = {
    onSameStoreSectionAction(SameStoreAction.OnClickProduct(recommSku))
    onSameStoreSectionAction(
        SameStoreAction.OnTraction(
            PdpTraction.SameStoreSkuKafka.SelectItemSame(
                currentPdpSkuId = currentPdpSkuId, occProduct = recommSku, indexOfList = indexOfList
            )
        )
    )
}
