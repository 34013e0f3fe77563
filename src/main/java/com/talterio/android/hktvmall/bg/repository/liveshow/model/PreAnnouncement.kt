/*
 * Holds one live show pre-announcement decoded with kotlinx.serialization, together with its
 * nested cover photo and product entries.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow.model

import kotlinx.serialization.Serializable

/**
 * Only productList has a default value, so a payload without that key decodes to an empty list
 * instead of failing.
 */
@Serializable
data class PreAnnouncement(
        val componentId: Long?,
        val kolId: String?,
        val kolName: String?,
        val showId: String?,
        val showName: String?,
        val startTime: String?,
        val businessUnit: String?,
        val promotionLabelText: String?,
        val coverPhoto: CoverPhoto?,
        val isDisabled: Boolean?,
        val isDeleted: Boolean?,
        val eventDetail: String?,
        val productList: List<ProductList> = emptyList(),
        val isNotified: Boolean?
) {
    /**
     * Cover image details; each of its three fields may be null.
     */
    @Serializable
    data class CoverPhoto(
            val altText: String?,
            val id: String?,
            val url: String?
    )

    /**
     * One promoted product; both prices are nullable Doubles.
     */
    @Serializable
    data class ProductList(
            val productName: String?,
            val productPhotoUrl: String?,
            val productPrice: Double?,
            val originalPrice: Double?,
            val productPaylink: String?
    )
}
