/*
 * Builds the cell for one grid index. It looks the business id up in the map, reports the logo's
 * appearance, and draws a 64 by 130dp HorizontalFeaturedLogo whose click forwards the title, the
 * logo and the one-based position. FeaturedLogos passes an instance as the itemContent of its
 * LazyHorizontalGrid, with the same businessIds list that sets the grid's count.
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
import com.talterio.android.hktvmall.ui.utils.TutorialHelper

/**
 * Renders one logo of the grid; the tutorial overlay is passed to the first item only,
 * and the position reported to the callbacks is one-based.
 */
class FeaturedLogosGridItem(
    private val items: List<String>,
    private val businessIdToFeaturedLogoMap: Map<String, FeaturedLogo>,
    private val tutorialState: TutorialHelper.TutorialState?,
    private val moduleFontColor: Color,
    private val showUpliftBadge: Boolean,
    private val onLogoAppear: (String, FeaturedLogo, Int) -> Unit,
    private val title: String,
    private val onLogoClick: (String, FeaturedLogo, Int) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    /**
     * The scope parameter is not used; only the index drives the cell.
     */
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside items throws here before any lookup.
        val businessId = items[index]
        // A business id with no entry in the map renders nothing, yet its index still counts
        // toward later positions.
        val logo = businessIdToFeaturedLogoMap[businessId]
        // For a missing logo neither callback runs, so ids a, b and c with no logo for b report
        // positions 1 and 3.
        if (logo != null) {
            // One-based, so the first grid item reports position 1.
            val position = index + 1
            // Keyed on Unit, so the appear callback runs once while this item stays in composition
            // and again only after it leaves and returns.
            LaunchedEffect(Unit) {
                // The title comes from the constructor, so every cell of one grid reports the same
                // title.
                onLogoAppear(title, logo, position)
            }
            // The fixed 130dp height must match the per-row height FeaturedLogos uses to size the
            // grid.
            HorizontalFeaturedLogo(
                logoData = logo,
                moduleFontColor = moduleFontColor,
                onClick = { onLogoClick(title, logo, position) },
                modifier = Modifier.size(
                    width = 64.dp,
                    height = 130.dp,
                ),
                showUpliftBadge = showUpliftBadge,
                tutorialState = if (index == 0) tutorialState else null,
            )
        }
    }
}
