package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.MapiSkuHelper

/**
 * What the same-store section shows: the current product's store, and the store's other products.
 */
sealed interface SameStoreSpec {

    /**
     * Every field is nullable, so a product without store data still yields an info item.
     */
    data class CurrentStoreInfo(
        val storeId: String?,
        val storeName: String?,
        val storeLogoUrl: String?,
        val storeTagUrl: String?,
        val storeRating: String?,
    ) : SameStoreSpec {
        /**
         * The rating goes through toString, so 4.5 gives "4.5" and 4 gives "4.0"; zero is kept,
         * and only negatives become null.
         */
        companion object {
            /**
             * A store rating below zero means the store has none, and gives a null rating.
             */
            fun skuToStoreInfo(sku: OCCProduct): CurrentStoreInfo = CurrentStoreInfo(
                storeId = sku.storeId,
                storeName = sku.storeName,
                storeLogoUrl = OCCUtils.getImageLink(MapiSkuHelper.produceLogoImgUrl(sku)),
                storeTagUrl = OCCUtils.getImageLink(MapiSkuHelper.produceStoreTagImgUrl(sku)),
                storeRating = sku.getmStoreRating().takeIf { it >= 0.0 }?.toString(),
            )
        }
    }

    /**
     * One recommended product of the same store, with the page type it was recommended under.
     */
    data class CurrentStoreSkuItem(
        val recommSku: OCCProduct,
        val pageType: String = "",
    ) : SameStoreSpec
}
