/*
 * Passed as onLogoAppear by the HORIZONTAL_SCROLL preview of FeaturedLogos, so the appear reports
 * of its five mock logos go nowhere.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Appear callback that ignores its title, logo and position.
 */
internal object HorizontalFeaturedLogoPreviewNoOpLogoAppear : (String, FeaturedLogo, Int) -> Unit {
    override fun invoke(appearTitle: String, logData: FeaturedLogo, position: Int) {
    }
}
