/*
 * Supplies the lazy list key for a shop slot. Compose lazy lists reject duplicate keys, so two
 * shops with the same storeSkuId in one list make the list throw.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.ShopsData

// Uses the shop's store SKU id as the key of the banner item.
internal class SearchThePlaceShopItemKey(
    private val searchThePlaceData: SearchThePlaceData
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The non-null cast throws on a null or non-ShopsData element, and an out-of-range index
        // throws too.
        return (searchThePlaceData.listShopsData[index] as ShopsData).storeSkuId
    }
}
