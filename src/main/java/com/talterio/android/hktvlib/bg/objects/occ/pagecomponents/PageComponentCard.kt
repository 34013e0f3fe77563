/*
 * Holds one card record whose exposed fields are all private, so callers read it only through
 * asPersonalizedCard or asVerticalCard. The two projections share no fields: image, pinned and
 * mabsRefId go to PersonalizedCard, and the other seven go to VerticalCard.
 */
package com.talterio.android.hktvlib.bg.objects.occ.pagecomponents

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.google.gson.annotations.Expose

data class PageComponentCard(
    @field:Expose private val banner: PageComponents.ImageData?,
    @field:Expose private val title: PageComponents.TextData?,
    @field:Expose private val heading: PageComponents.TextData?,
    @field:Expose private val caption: PageComponents.TextData?,
    @field:Expose private val logos: List<PageComponents.ImageData>?,
    @field:Expose private val gradientColor: PageComponents.ColorData?,
    @field:Expose private val affiliateWord: String?,
    @field:Expose private val image: PageComponents.ImageData?,
    @field:Expose private val pinned: Boolean,
    @field:Expose private val mabsRefId: String?
) {
    /**
     * The default pinned value of false applies only when this class is built directly;
     * asPersonalizedCard always passes the parent's own value.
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

    fun asPersonalizedCard() = PersonalizedCard(
        image = image,
        pinned = pinned,
        mabsRefId = mabsRefId
    )

    /**
     * Arguments are passed by position, so their order must match VerticalCard's parameter order.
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
