/*
 * Holds one pager slot's appear report, so FeaturedLogos can hand it to LaunchedEffect as the
 * effect block.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import kotlinx.coroutines.CoroutineScope

/**
 * Effect body that reports one logo's appearance; it holds the title, logo and position fixed at
 * construction.
 */
internal class FeaturedLogosPagedLogoAppearEffect(
    private val onLogoAppear: (String, FeaturedLogo, Int) -> Unit,
    private val title: String,
    private val logo: FeaturedLogo,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The coroutine scope is not used; the call runs once per effect launch.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The position is the one-based index FeaturedLogos computed, for example 4 for the first
        // slot of the second page.
        onLogoAppear(title, logo, position)
    }
}
