package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Featured logo callback that ignores the logo.
 */
internal object IgnoreFeaturedLogoClick : (FeaturedLogo) -> Unit {
    /**
     * Intentionally empty; featured logo clicks have no effect on this screen.
     */
    override fun invoke(logo: FeaturedLogo) {
        // Do Nothing
    }
}
