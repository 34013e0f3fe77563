/*
 * Sends a featured logo impression ping at most once per business id. A list held on the fragment
 * records which ids have already been pinged.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class FeaturedLogoImpression(private val fragment: EightHoursCompPageFragment, private val view: ComposeView) : Function3<String, FeaturedLogo, Int, Unit> {
    override fun invoke(title: String, logo: FeaturedLogo, tappedIndex: Int) {
        logo.businessId?.let {
            // The id is added only after the ping. A later call with the same id sends nothing,
            // even at a different position, and a logo with a null id is never pinged.
            if (!fragment.pingedFeaturedLogoImpressionList.contains(it)) {
                V2ComponentPageEventHelper.pingFeaturedLogoImpression(view.context, title, logo, tappedIndex, fragment.gaScreenName)
                fragment.pingedFeaturedLogoImpressionList.add(it)
            }
        }
    }

}
