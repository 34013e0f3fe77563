/*
 * Describes one post as a serializable data class whose fields are all nullable, so any field,
 * including the post and user ids, can be null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * Product links sit in three separate lists, each with its own element type, and the post can
 * carry images, a video and a vod at once.
 */
@Serializable
data class KocPost(
    val postUuid: String?,
    val userUuid: String?,
    val attachmentType: String?,
    val content: String?,
    val images: List<KocImage>?,
    val video: KocVideo?,
    val vod: KocVod?,
    val publishedDateTime: Long?,
    val skus: List<KocSku>?,
    val littleMallSkus: List<KocLittleMallSku>?,
    val qcsSkus: List<KocQcsSku>?,
    val title: String?,
    val crawler: String?,
    val redirectUrl: String?
)
