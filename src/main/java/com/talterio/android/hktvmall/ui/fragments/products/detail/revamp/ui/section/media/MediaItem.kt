/*
 * Models the two media kinds as a sealed hierarchy, so a when over MediaItem can cover Image and
 * Video exhaustively.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

sealed class MediaItem {
    data class Image(
        val id: String = "",
        val url: String
    ) : MediaItem()

    data class Video(
        val id: String = "",
        val thumbnailUrl: String = "",
        val videoUrl: String,
        val targetPosition: Long? = null
    ) : MediaItem()
}
