/*
 * Sends a recently viewed logo impression ping once per business id. It tracks ids in its own
 * fragment list, separate from the featured logo impressions.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class RecentlyViewedFeaturedLogoImpression(private val fragment: EightHoursCompPageFragment, private val view: ComposeView) : Function2<FeaturedLogo, Int, Unit> {
    override fun invoke(featuredLogo: FeaturedLogo, tappedIndex: Int) {
        featuredLogo.businessId?.let {
            // Because the lists are separate, a logo shown in both rows is pinged once in each.
            // Logos with null ids are skipped.
            if (!fragment.pingedRecentlyViewedFeaturedLogoImpressionList.contains(it)) {
                V2ComponentPageEventHelper.pingRecentlyViewedFeaturedLogoImpression(view.context, featuredLogo, tappedIndex, fragment.gaScreenName)
                fragment.pingedRecentlyViewedFeaturedLogoImpressionList.add(it)
            }
        }
    }

}
