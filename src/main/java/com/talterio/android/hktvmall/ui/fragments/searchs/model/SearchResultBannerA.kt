/*
 * Models the banners a search result can show as a closed set of three cases. Two wrap a
 * CategoryPromotionBanner, and one carries flat image, time and click fields read from the shared
 * OCCSystemLocalization.ALL_LABEL_BANNER through its companion factory.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.model

import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization

/**
 * Banner data models of the search result
 */
sealed interface SearchResultBannerA {
    /**
     * A category banner to display
     */
    data class CategoryBanner (
        val bannerData: CategoryPromotionBanner
    ) : SearchResultBannerA
    /**
     * A keyword banner to display
     */
    data class KeywordBanner (
        val bannerData: CategoryPromotionBanner
    ) : SearchResultBannerA

    /**
     * System localization
     */
    data class SystemLocalizationBanner (
        val imageUrl: String?,
        val startTime: String?,
        val endTime: String?,
        val clickThroughUrl: String?
    ) : SearchResultBannerA {
        companion object {
            /**
             * Reads ALL_LABEL_BANNER at each call, so the result reflects that shared object's
             * state at that moment.
             */
            fun fromOCCSystemLocalization() = OCCSystemLocalization.ALL_LABEL_BANNER.let {
                // ifEmpty turns empty strings into null, so a blank field and a missing one both
                // arrive as null; for example, a bannerURL of "" gives an imageUrl of null.
                SystemLocalizationBanner(
                    imageUrl = OCCSystemLocalization.ALL_LABEL_BANNER.bannerURL?.ifEmpty { null },
                    startTime = OCCSystemLocalization.ALL_LABEL_BANNER.bannerStartTime?.ifEmpty { null },
                    endTime = OCCSystemLocalization.ALL_LABEL_BANNER.bannerEndTime?.ifEmpty { null },
                    clickThroughUrl = OCCSystemLocalization.ALL_LABEL_BANNER.bannerClickUrl?.ifEmpty { null }
                )
            }
        }
    }
}
