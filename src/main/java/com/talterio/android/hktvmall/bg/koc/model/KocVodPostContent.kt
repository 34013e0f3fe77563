/*
 * Models serializable post content split into re-run posts and VOD posts, with every list
 * defaulting to empty when absent. ReRun adds fetchSubItems, which picks exactly one of its three
 * sku lists by priority and maps it into uniform SubSku entries; VodPost carries the same fields
 * without that method.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocVodPostContent(
    val reRun: List<ReRun> = listOf(),

    val vodPost: List<VodPost> = listOf(),
) {
    @Serializable
    data class ReRun(
        val title: String?,
        val postUuid: String?,
        val userUuid: String?,
        val disabledDate: Long?,
        val publishedDateTime: Long?,
        val vod: Vod?,
        val skus: List<KocSku> = listOf(),
        val littleMallSkus: List<KocLittleMallSku> = listOf(),
        val qcsSkus: List<KocQcsSku> = listOf()
    ) {
        /**
         * Unlike the enclosing types, SubSku is not marked Serializable and is only built by
         * fetchSubItems.
         */
        data class SubSku(
            val productId: String?,
            val imgUrl: String? = null,
            val originalPrice: String? = null,
            val sellingPrice: String? = null
        )

        /**
         * Uses the skus if any, otherwise the enabled QCS skus,
         * otherwise the visible and online little mall skus.
         */
        fun fetchSubItems(): List<SubSku> {
            when {
                skus.isNotEmpty() -> {
                    return skus.map {
                        SubSku(it.code, it.imageUrl, it.originalPrice, it.sellingPrice)
                    }
                }
                // Comparing to false excludes both true and null, so a QCS sku with unknown
                // disabled state never counts.
                qcsSkus.any { it.disabled == false } -> {
                    return qcsSkus.filter { it.disabled == false }.map {
                        // The single QCS price fills originalPrice, leaving sellingPrice null.
                        SubSku(it.code, it.imageUrl, it.price, null)
                    }
                }
                littleMallSkus.any { it.visible == true && it.online == true } -> {
                    return littleMallSkus
                        .filter { it.visible == true && it.online == true }
                        .map {
                            // Every little mall entry gets the post's userUuid as productId, so
                            // all entries share one id.
                            SubSku(userUuid, it.mainPhoto, it.originalPrice, it.sellingPrice)
                        }
                }
                else -> {
                    // Reached when skus is empty, every QCS sku is disabled or null, and no little
                    // mall sku is both visible and online.
                    return listOf()
                }
            }
        }
    }

    @Serializable
    data class VodPost(
        val title: String?,
        val postUuid: String?,
        val userUuid: String?,
        val disabledDate: Long?,
        val publishedDateTime: Long?,
        val vod: Vod?,
        val skus: List<KocSku> = listOf(),
        val littleMallSkus: List<KocLittleMallSku> = listOf(),
        val qcsSkus: List<KocQcsSku> = listOf()
    )
}
