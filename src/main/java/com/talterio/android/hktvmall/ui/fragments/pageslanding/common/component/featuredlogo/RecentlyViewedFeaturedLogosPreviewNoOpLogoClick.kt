/*
 * One object instance serves any (FeaturedLogo, Int) -> Unit click parameter.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/** No-op `onLogoClick` used by the preview. */
internal object RecentlyViewedFeaturedLogosPreviewNoOpLogoClick : (FeaturedLogo, Int) -> Unit {
    /**
     * Both arguments are discarded, so a click has no effect.
     */
    override fun invoke(
        logo: FeaturedLogo,
        position: Int,
    ) = Unit
}
