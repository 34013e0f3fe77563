/*
 * Wraps three SKU model types in one generic display record that keeps the source object and
 * exposes an image URL, a non-null name and an optional ordered count, with one companion factory
 * per source type.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall

import com.talterio.android.hktvmall.bg.koc.model.KocLittleMallSku
import com.talterio.android.hktvmall.bg.koc.model.KocQcsSku
import com.talterio.android.hktvmall.bg.koc.model.KocSku

data class SkuItemData<T> (
    val rawData: T,
    val imageUrl: String?,
    val name: String,
    val orderedCount: Int?
) {
    companion object {
        /**
         * A missing name becomes an empty string and a missing followBuy becomes 0.
         */
        fun from(kocSku: KocSku): SkuItemData<KocSku> =
            SkuItemData(
                rawData = kocSku,
                imageUrl = kocSku.imageUrl,
                name = kocSku.name ?: "",
                orderedCount = kocSku.followBuy ?: 0
            )

        /**
         * Reads mainPhoto and skuNameCh, not imageUrl and name.
         */
        fun from(kocLittleMallSku: KocLittleMallSku): SkuItemData<KocLittleMallSku> =
            SkuItemData(
                rawData = kocLittleMallSku,
                imageUrl = kocLittleMallSku.mainPhoto,
                name = kocLittleMallSku.skuNameCh ?: "",
                orderedCount = kocLittleMallSku.followBuy ?: 0
            )

        /**
         * orderedCount is always null here, unlike the 0 default above, so callers can tell an
         * absent count from a zero count.
         */
        fun from(kocQcsSku: KocQcsSku): SkuItemData<KocQcsSku> =
            SkuItemData(
                rawData = kocQcsSku,
                imageUrl = kocQcsSku.imageUrl,
                name = kocQcsSku.name ?: "",
                orderedCount = null
            )
    }
}
