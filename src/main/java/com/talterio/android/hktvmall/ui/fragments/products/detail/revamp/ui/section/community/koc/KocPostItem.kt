/*
 * Wraps a KocRecommendation in one of three variants, VOD, Image or Video, so callers can branch
 * exhaustively with when while reading the same kocPost.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc

import com.talterio.android.hktvmall.bg.koc.model.pdp.KocRecommendation

sealed interface KocPostItem {
    val kocPost: KocRecommendation

    data class VOD(override val kocPost: KocRecommendation) : KocPostItem

    data class Image(override val kocPost: KocRecommendation) : KocPostItem

    data class Video(override val kocPost: KocRecommendation) : KocPostItem
}
