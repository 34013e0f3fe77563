/*
 * Binds one logo and its position to onLogoClick as a no-argument click handler, the title-free
 * counterpart of FeaturedLogosPagedLogoClick.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Click handler for a single logo: forwards the logo and its position to [onLogoClick].
 */
internal class RecentlyViewedFeaturedLogosPagedLogoClick(
    private val onLogoClick: (FeaturedLogo, Int) -> Unit,
    private val logo: FeaturedLogo,
    private val position: Int,
) : () -> Unit {
    /**
     * Position is captured when the handler is built and is not recomputed if the list later
     * changes.
     */
    override fun invoke() {
        // Every tap forwards the same pair, so a handler built for position 2 always reports 2.
        onLogoClick(logo, position)
    }
}
