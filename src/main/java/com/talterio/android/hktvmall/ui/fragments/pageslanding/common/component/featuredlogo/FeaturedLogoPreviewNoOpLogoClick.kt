/*
 * Passed as onLogoClick by the waterfall preview of FeaturedLogos; a tap on any logo there is
 * discarded.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Callback that accepts the click with its title, logo and position and does nothing.
 */
internal object FeaturedLogoPreviewNoOpLogoClick : (String, FeaturedLogo, Int) -> Unit {
    override fun invoke(title: String, logData: FeaturedLogo, position: Int) {
    }
}
