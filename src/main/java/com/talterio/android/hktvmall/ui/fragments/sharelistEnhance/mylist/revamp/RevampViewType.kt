/*
 * Models the rows a product list can show: a product card, plus singleton rows for the empty,
 * loading, error and end-of-data states.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import com.talterio.android.hktvlib.bg.objects.OCCProduct

sealed interface RevampViewType {
    /**
     * Defaults come from sku: skuCode from its id and quantity from mQty. A card is checkable by
     * default only when skuType is Normal.
     */
    data class SkuBox(
        val sku: OCCProduct,
        val skuCode: String = sku.id,
        val skuCardType: SkuCardType = SkuCardType.Default,
        val skuType: RevampSkuType = RevampSkuType.Normal.INSTANCE,
        val isFromMABS: Boolean = false,
        val isChecked: Boolean = false,
        val isCheckable: Boolean = skuType is RevampSkuType.Normal,
        val quantity: Int = sku.mQty,
    ) : RevampViewType

    data object EmptyList : RevampViewType

    data object Loading : RevampViewType

    data object Error : RevampViewType

    data object NoMoreData : RevampViewType
}
