/*
 * Builds the grid cell for one entry of a FeaturedLogo list. It reports the logo with its
 * one-based position, then draws it as a 64 by 130dp HorizontalFeaturedLogo whose tap reports the
 * same logo and position. Unlike FeaturedLogosGridItem it takes logos directly, so no cell is ever
 * empty, and it passes no title.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

/**
 * Grid item content: reports the logo as shown once and renders it, with 1-based positions.
 */
class RecentlyViewedFeaturedLogosGridItem(
    private val items: List<FeaturedLogo>,
    private val moduleFontColor: Color,
    private val onLogoAppear: (FeaturedLogo, Int) -> Unit,
    private val onLogoClick: (FeaturedLogo, Int) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // Positions are 1-based: index 0 is reported and clicked as position 1.
        val logo = items[index]
        // Keyed on Unit, so the report runs once per time this item enters composition, not on
        // each recomposition; scrolling it out and back reports again.
        LaunchedEffect(Unit) { onLogoAppear(logo, index + 1) }
        val featuredLogoModifier =
            Modifier
                .size(64.dp, 130.dp)
        // Arguments are positional: the logo, the font color, the click, the modifier, then a
        // fixed true; no tutorialState is passed here.
        HorizontalFeaturedLogo(
            logo,
            moduleFontColor,
            { onLogoClick(logo, index + 1) },
            featuredLogoModifier,
            true,
        )
    }
}
