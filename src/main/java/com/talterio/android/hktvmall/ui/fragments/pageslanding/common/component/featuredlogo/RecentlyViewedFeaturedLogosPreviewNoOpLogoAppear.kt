/*
 * A single shared instance fits any parameter of type (FeaturedLogo, Int) -> Unit.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/** No-op `onLogoAppear` used by the preview. */
internal object RecentlyViewedFeaturedLogosPreviewNoOpLogoAppear : (FeaturedLogo, Int) -> Unit {
    /**
     * Ignores both the logo and its position and returns Unit.
     */
    override fun invoke(
        featuredLogo: FeaturedLogo,
        position: Int,
    ) = Unit
}
