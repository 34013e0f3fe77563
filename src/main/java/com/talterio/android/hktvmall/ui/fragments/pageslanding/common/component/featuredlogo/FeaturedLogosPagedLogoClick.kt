/*
 * Binds one pager slot's title, logo and one-based position to onLogoClick, for use as that logo's
 * onClick.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Click handler bound to one logo; each invocation forwards the same title, logo and position.
 */
internal class FeaturedLogosPagedLogoClick(
    private val onLogoClick: (String, FeaturedLogo, Int) -> Unit,
    private val title: String,
    private val logo: FeaturedLogo,
    private val position: Int,
) : () -> Unit {

    override fun invoke() {
        // Each tap calls onLogoClick once, and repeated taps are each forwarded.
        onLogoClick(title, logo, position)
    }
}
