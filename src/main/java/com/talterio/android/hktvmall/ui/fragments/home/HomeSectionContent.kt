/*
 * Closed set of content shapes a home section can carry; each variant wraps one item list, so a
 * `when` over them can be exhaustive.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard

internal sealed interface HomeSectionContent {
    data class LandingShortcuts(val items: List<LandingItem>) : HomeSectionContent

    /**
     * Not a section variant itself; only an entry of LandingShortcuts.
     */
    data class LandingItem(
        val titleRes: Int,
        val imageRes: Int,
        val deeplink: String,
    )

    data class OtherShortcuts(val items: List<OtherShortcutItem>) : HomeSectionContent

    /**
     * Entries are nullable, unlike the other variants' lists.
     */
    data class PromotionShortcuts(val items: List<ImageComponent?>) : HomeSectionContent

    data class PersonalCardSlider(val items: List<PersonalizedCard>) : HomeSectionContent

    data class ImageSlider(val items: List<ImageData>) : HomeSectionContent
}
