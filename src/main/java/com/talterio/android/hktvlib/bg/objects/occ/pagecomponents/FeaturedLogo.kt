/*
 * Models a store logo with links for each language and a rebate percentage. The English and
 * Chinese URLs and the uplift rate stay private, and callers read them through computed getters.
 * These getters are re-evaluated on each access, so a language change in HKTVLib takes effect
 * without rebuilding the object.
 */
package com.talterio.android.hktvlib.bg.objects.occ.pagecomponents

import com.talterio.android.hktvlib.bg.enums.LanguageEnum
import com.talterio.android.hktvlib.bg.objects.algolia.RebatePercentageCustomTextSet
import com.talterio.android.hktvlib.main.HKTVLib

data class FeaturedLogo(
    val businessId: String?,
    val logoUrl: String?,
    val squareLogo: String?,
    val name: String?,
    private val clickThroughUrlEn: String?,
    private val clickThroughUrlZh: String?,
    val generalRebatePercentage: Int?,
    private val upliftRebatePercentage: Int?,
    val rebateCustomTextSet: RebatePercentageCustomTextSet?
) {
    /**
     * Only TraditionalChinese picks the Chinese URL; every other language falls back to English.
     */
    val clickThroughUrl get() = when (HKTVLib.getLanguage()) {
        LanguageEnum.TraditionalChinese -> clickThroughUrlZh
        else -> clickThroughUrlEn
    }

    /**
     * Uplift wins when present: uplift 10 with general 5 gives 10, and a null uplift gives 5.
     */
    val rebatePercentage get() = upliftRebatePercentage ?: generalRebatePercentage
    val isUpliftRebate get() = upliftRebatePercentage != null

    companion object {
        /**
         * Builds a fixed instance with uplift 10 over general 5, so rebatePercentage is 10 and
         * isUpliftRebate is true.
         */
        fun mock() = FeaturedLogo(
            "123",
            "https://via.placeholder.com/150",
            "https://via.placeholder.com/150",
            "Featured Store",
            "https://www.shop.example",
            "https://www.shop.example",
            5,
            10,
            RebatePercentageCustomTextSet(
                null,
                null
            ),
        )
    }
}
