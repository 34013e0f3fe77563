/*
 * Renders one staggered-grid cell for a recently viewed featured logo section as a composable
 * function object. The section supplies the header text, display type, line count and colors,
 * while the logo list comes from the shared UI state. The click and appear callbacks pass
 * unchanged to RecentlyViewedFeaturedLogos, which receives both the logo and an Int with each
 * call.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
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
internal class PagesLandingV2RecentlyViewedFeaturedLogoItem(private val section: PagesLandingV2Section,

                                            private val onRecentlyViewedFeaturedLogoClick: (FeaturedLogo, Int) -> Unit,
                                            private val onRecentlyViewedFeaturedLogoAppear: (FeaturedLogo, Int) -> Unit,
                                            private val staggerGridHorizontalPadding: Dp,

                                            private val uiState: State<PagesLandingV2UiState>) :
    @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * Reading uiState.value inside this composable ties the cell to that state, so a new
     * recentlyViewedFeaturedLogos list redraws the cell, while the section fields stay as captured
     * at construction.
     */
    @Composable
    override fun invoke(viewItem: LazyStaggeredGridItemScope) {
        // Header font color is remembered per API color code
        val fontColorMain = (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).header?.fontColor?.main
        // Recomputed only on a new font color code; otherwise the remembered Color is reused. An
        // unreadable code gives white.
        val headerColor = remember(fontColorMain) {
            getColorFromApiColorCode(
                (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).header?.fontColor
                    ?.main,
                Color.White
            )
        }
        // Missing header text becomes an empty title and a missing logo list becomes an empty
        // list, while a missing background code leaves the background null; the modifier applies
        // fillWidthOfParent with the grid's horizontal padding, then 12 dp of padding above and
        // below.
        RecentlyViewedFeaturedLogos(
            (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).header?.text
                ?: "",
            (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).displayType,
            (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).line,
            headerColor,
            (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).bgColor?.main?.parseColor(),
            uiState.value.recentlyViewedFeaturedLogos ?: listOf(),
            onRecentlyViewedFeaturedLogoClick,
            onRecentlyViewedFeaturedLogoAppear,
            Modifier.fillWidthOfParent(
                staggerGridHorizontalPadding
            ).padding(0.dp, 12.dp),
        )
    }
}
