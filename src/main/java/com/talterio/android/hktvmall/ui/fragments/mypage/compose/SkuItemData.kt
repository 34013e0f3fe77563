/*
 * Adapts three SKU models into one display item holding the source object, image URL, display name
 * and an optional ordered count. The covariant type parameter keeps the original object typed for
 * callers.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import com.talterio.android.hktvmall.bg.koc.model.KocLittleMallSku
import com.talterio.android.hktvmall.bg.koc.model.KocQcsSku
import com.talterio.android.hktvmall.bg.koc.model.KocSku

data class SkuItemData<out T>(
    val rawData: T,
    val imageUrl: String?,
    val name: String,
    val orderedCount: Int?
) {
    companion object {
        /**
         * A missing name becomes an empty string and a missing followBuy becomes 0, so
         * orderedCount is never null for this source.
         */
        fun from(kocSku: KocSku): SkuItemData<KocSku> {
            return SkuItemData(
                rawData = kocSku,
                imageUrl = kocSku.imageUrl,
                name = kocSku.name ?: "",
                orderedCount = kocSku.followBuy ?: 0
            )
        }

        /**
         * Uses mainPhoto as the image and skuNameCh as the name, with the same empty-name and
         * zero-count defaults.
         */
        fun from(kocLittleMallSku: KocLittleMallSku): SkuItemData<KocLittleMallSku> {
            return SkuItemData(
                rawData = kocLittleMallSku,
                imageUrl = kocLittleMallSku.mainPhoto,
                name = kocLittleMallSku.skuNameCh ?: "",
                orderedCount = kocLittleMallSku.followBuy ?: 0
            )
        }

        /**
         * This source has no count, so orderedCount is null, which lets callers tell "no count"
         * apart from a count of 0.
         */
        fun from(kocQcsSku: KocQcsSku): SkuItemData<KocQcsSku> {
            return SkuItemData(
                rawData = kocQcsSku,
                imageUrl = kocQcsSku.imageUrl,
                name = kocQcsSku.name ?: "",
                orderedCount = null
            )
        }
    }
}
