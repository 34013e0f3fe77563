/*
 * Converts Algolia data into a FeaturedLogo, taking its click-through links from the first link
 * typed "official".
 */
@file:JvmName("FeaturedLogoKt")

package com.talterio.android.hktvlib.bg.objects.occ.pagecomponents

import com.talterio.android.hktvlib.bg.objects.AlgoliaData

/**
 * find yields null when no official link exists, leaving both URLs null; a null rebatePercentages
 * likewise nulls all three rebate fields.
 */
fun AlgoliaData.toFeaturedLogo() = links.find { it.type == "official"}.let {
    FeaturedLogo(
        businessId = this.algoliaObjectID,
        logoUrl = this.logo,
        squareLogo = this.squareLogo,
        name = this.name,
        clickThroughUrlEn = it?.urlEn,
        clickThroughUrlZh = it?.urlZh,
        generalRebatePercentage = this.rebatePercentages?.general,
        upliftRebatePercentage = this.rebatePercentages?.uplift,
        rebateCustomTextSet = this.rebatePercentages?.customText
    )
}
