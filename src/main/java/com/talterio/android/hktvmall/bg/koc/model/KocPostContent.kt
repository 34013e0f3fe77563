/*
 * Holds one post's content, its text, title, media and the three kinds of linked product lists, as
 * a serializable data class.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * Every property is nullable but has no default, so kotlinx.serialization by default still expects
 * each key in the input, though it may be null.
 */
@Serializable
data class KocPostContent(
    val postUuid: String?,
    val userUuid: String?,
    val attachmentType: String?,
    val content: String?,
    val images: List<KocPostImage>?,
    val video: KocVideo?,
    val vod: KocVod?,
    val publishedDateTime: Long?,
    val skus: List<KocSku>?,
    val littleMallSkus: List<KocLittleMallSku>?,
    val qcsSkus: List<KocQcsSku>?,
    val title: String?,
    val postUrl: String?
)
