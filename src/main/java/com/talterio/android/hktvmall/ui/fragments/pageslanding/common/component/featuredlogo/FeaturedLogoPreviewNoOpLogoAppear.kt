/*
 * Passed as onLogoAppear by the waterfall preview of FeaturedLogos, so the appear reports of its
 * five mock logos are dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Callback that accepts the appear event with its title, logo and position and ignores all three.
 */
internal object FeaturedLogoPreviewNoOpLogoAppear : (String, FeaturedLogo, Int) -> Unit {
    /**
     * All three arguments are ignored and nothing is returned beyond Unit.
     */
    override fun invoke(appearTitle: String, logData: FeaturedLogo, position: Int) {
    }
}
