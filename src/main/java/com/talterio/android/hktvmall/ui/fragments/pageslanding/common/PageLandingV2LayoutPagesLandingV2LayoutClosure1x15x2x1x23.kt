package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import colors.parseColor
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo.RecentlyViewedFeaturedLogos

/**
 * Item content for a RecentlyViewedFeaturedLogo section; the section is cast to that subtype, so
 * another subtype throws ClassCastException.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x23(private val section: PagesLandingV2Section,

                                            private val onRecentlyViewedFeaturedLogoClick: (FeaturedLogo, Int) -> Unit,
                                            private val onRecentlyViewedFeaturedLogoAppear: (FeaturedLogo, Int) -> Unit,
                                            private val staggerGridHorizontalPadding: Dp,

                                            private val uiState: State<PagesLandingV2UiState>) :
    Function3<LazyStaggeredGridItemScope, Composer, Int, Unit> {
    override fun invoke(
        viewItem: LazyStaggeredGridItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Skips the body when the item-scope parameter is flagged unchanged (changed and 81 equals
        // 16) and the composer permits skipping.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1842892921,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Layout.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PageLandingV2Layout.kt:2105)"
                )
            }
            // Header font color is remembered per API color code
            val fontColorMain = (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).header?.fontColor?.main
            // Group bracketing the remembered header color; start and end must stay paired.
            composer.startReplaceableGroup(1053226641)
            val fontColorChanged = composer.changed(fontColorMain)
            var headerColor = composer.rememberedValue()
            // Recomputed only on a new font color code or on first composition; otherwise the
            // remembered Color is reused.
            if (fontColorChanged || headerColor == Composer.Empty) {
                headerColor = getColorFromApiColorCode(
                    (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).header?.fontColor
                        ?.main,
                    Color.l
                )
                composer.updateRememberedValue(headerColor)
            }
            composer.endReplaceableGroup()
            RecentlyViewedFeaturedLogos(
                (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).header?.text
                    ?: "",
                (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).displayType,
                (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).line,
                headerColor as Color,
                (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).bgColor?.main?.let { parseColor(it) },
                uiState.value.recentlyViewedFeaturedLogos ?: listOf(),
                onRecentlyViewedFeaturedLogoClick,
                onRecentlyViewedFeaturedLogoAppear,
                Modifier.fillWidthOfParent(
                    staggerGridHorizontalPadding
                ).padding(0.dp, 12.dp),
                composer,
                262144,
                0
            )
            // Matches the traceEventStart guarded by the same check above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
