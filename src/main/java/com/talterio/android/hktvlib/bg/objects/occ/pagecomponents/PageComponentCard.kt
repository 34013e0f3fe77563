package com.talterio.android.hktvlib.bg.objects.occ.pagecomponents

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import app.serialization.SerializationFlags

/**
 * One wire shape holding the fields of two card kinds; properties are private, so callers read it
 * through asPersonalizedCard or asVerticalCard, each exposing only its own subset.
 */
data class PageComponentCard(
    @field:SerializationFlags private val banner: PageComponents.ImageData?,
    @field:SerializationFlags private val title: PageComponents.TextData?,
    @field:SerializationFlags private val heading: PageComponents.TextData?,
    @field:SerializationFlags private val caption: PageComponents.TextData?,
    @field:SerializationFlags private val logos: List<PageComponents.ImageData>?,
    @field:SerializationFlags private val gradientColor: PageComponents.ColorData?,
    @field:SerializationFlags private val affiliateWord: String?,
    @field:SerializationFlags private val image: PageComponents.ImageData?,
    @field:SerializationFlags private val pinned: Boolean,
    @field:SerializationFlags private val mabsRefId: String?
) {
    /**
     * Its default pinned = false applies only when built directly; asPersonalizedCard always
     * passes the parsed pinned value.
     */
    data class PersonalizedCard(
        val image: PageComponents.ImageData?,
        val pinned: Boolean = false,
        val mabsRefId: String?,
    )

    data class VerticalCard(
        val banner: PageComponents.ImageData?,
        val title: PageComponents.TextData?,
        val heading: PageComponents.TextData?,
        val caption: PageComponents.TextData?,
        val logos: List<PageComponents.ImageData>?,
        val gradientColor: PageComponents.ColorData?,
        val affiliateWord: String?
    )

    /**
     * The card fields (banner, title, heading, caption, logos, gradientColor, affiliateWord) are
     * dropped here.
     */
    fun asPersonalizedCard() = PersonalizedCard(
        image = image,
        pinned = pinned,
        mabsRefId = mabsRefId
    )

    /**
     * Positional arguments must follow VerticalCard's parameter order; title, heading and caption
     * share a type, so swapping two would still compile.
     */
    fun asVerticalCard() = VerticalCard(
        banner,
        title,
        heading,
        caption,
        logos,
        gradientColor,
        affiliateWord
    )
}
