/*
 * Holds a logo and its position for use as a LaunchedEffect block; unlike the FeaturedLogos
 * version it carries no title.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import kotlinx.coroutines.CoroutineScope

/**
 * Effect block for a visible logo: forwards the logo and its position to [onLogoAppear].
 */
internal class RecentlyViewedFeaturedLogosPagedLogoAppearEffect(
    private val onLogoAppear: (FeaturedLogo, Int) -> Unit,
    private val logo: FeaturedLogo,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The coroutine scope is unused; the callback runs synchronously once and nothing suspends.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The position is forwarded as given; whether it is one-based depends on the code that
        // built this object.
        onLogoAppear(logo, position)
    }
}
