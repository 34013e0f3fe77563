package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * A quick-checkout SKU tagged in a KOC post: bought through its pay link. It has one price; a
 * disabled SKU is not offered.
 */
@Serializable
data class KocQcsSku(
    val code: String?,
    val name: String?,
    val imageUrl: String?,
    val price: String?,
    val paylinkUrl: String?,
    val disabled: Boolean?,
)
