/*
 * Passed as onLogoClick by the HORIZONTAL_SCROLL preview of FeaturedLogos, so tapping a logo there
 * triggers nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Click callback that ignores its title, logo and position and does nothing.
 */
internal object HorizontalFeaturedLogoPreviewNoOpLogoClick : (String, FeaturedLogo, Int) -> Unit {
    override fun invoke(title: String, logData: FeaturedLogo, position: Int) {
    }
}
