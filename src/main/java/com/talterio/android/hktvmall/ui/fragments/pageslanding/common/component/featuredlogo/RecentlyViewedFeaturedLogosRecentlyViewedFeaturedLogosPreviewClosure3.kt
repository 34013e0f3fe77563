package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/** No-op `onLogoClick` used by the preview. */
internal object RecentlyViewedFeaturedLogosRecentlyViewedFeaturedLogosPreviewClosure3 : (FeaturedLogo, Int) -> Unit {
    /**
     * Ignores both arguments so tapping in the preview does nothing.
     */
    override fun invoke(
        featuredLogo: FeaturedLogo,
        position: Int,
    ) = Unit
}
