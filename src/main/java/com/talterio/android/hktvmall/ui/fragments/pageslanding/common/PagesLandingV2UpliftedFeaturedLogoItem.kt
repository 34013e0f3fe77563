/*
 * Renders an uplifted featured logo section as one cell of the landing staggered grid. It reads
 * header text, display type, line count and colors from the section. It splits the logos into a
 * business-id lookup map plus an ordered id list and hands both to FeaturedLogos. The cashback
 * tutorial state is forwarded only for the matching grid index. Scroll requests from the logos go
 * to UpliftedFeaturedLogoScrollToCardSlider, which receives the scope, grid state and section list
 * given to this item.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import colors.parseColor
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo.FeaturedLogos
import com.talterio.android.hktvmall.ui.utils.CashbackTutorialStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Staggered grid item showing an uplifted featured logo section.
 */
internal class PagesLandingV2UpliftedFeaturedLogoItem(
    private val section: PagesLandingV2Section,
    private val index: Int,
    private val tutorialState: TutorialHelper.TutorialState?,
    private val staggerGridHorizontalPadding: Dp,
    private val onUpliftBusinessLogoClick: (String, FeaturedLogo, Int) -> Unit,
    private val onUpliftBusinessLogoAppear: (String, FeaturedLogo, Int) -> Unit,
    private val scope: CoroutineScope,
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val landingSectionsDelegate: MutableState<List<PagesLandingV2Section>>
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        // The cast throws ClassCastException unless this item is only created for
        // UpliftedFeaturedLogo sections.
        val pagesLandingV2FeaturedLogosSection = section as PagesLandingV2Section.UpliftedFeaturedLogo
        // A section without a header, or a header without text, gets an empty title rather than
        // null.
        val heading = pagesLandingV2FeaturedLogosSection.header?.text ?: ""
        val displayType = pagesLandingV2FeaturedLogosSection.displayType
        val displayLines = pagesLandingV2FeaturedLogosSection.line
        val fontColorCode = pagesLandingV2FeaturedLogosSection.header?.fontColor?.main
        // Keyed on the code string, so the color is parsed again only when the header color
        // changes; with no code the header falls back to Color.Unspecified.
        val fontColor = remember(fontColorCode) {
            getColorFromApiColorCode(
                pagesLandingV2FeaturedLogosSection.header?.fontColor?.main,
                Color.Unspecified
            )
        }
        // The background is parsed with parseColor on every composition rather than remembered,
        // and it stays null when the section has no background or no main code.
        val bgColor = pagesLandingV2FeaturedLogosSection.bgColor?.main?.parseColor()
        // Logos without a business id are dropped, and for a repeated id the last logo wins in the
        // map.
        val logoMap = pagesLandingV2FeaturedLogosSection.featuredLogos
            .filter { it.businessId != null }
            .associateBy { it.businessId!! }
        // Keeps list order and duplicate ids, so the order can hold an id twice while the map
        // holds one logo for it; e.g. ids [A, null, A] give order [A, A] and a map with one entry.
        val businessOrder = pagesLandingV2FeaturedLogosSection.featuredLogos.mapNotNull { it.businessId }

        // The tooltip state goes through only when this section's grid index equals the position
        // of cashback tutorial step 2; otherwise null is passed.
        val stepTooltipState = tutorialState?.takeIf {
            // For example, if the tutorial reports step 2 at position 5, the item built with index
            // 5 passes the state on and every other index passes null; a null tutorialState also
            // gives null.
            index == it.getStepPosition(CashbackTutorialStep.CASHBACK_TUTORIAL_STEP_2.id)
        }

        // A new UpliftedFeaturedLogoScrollToCardSlider is created on each composition, sharing the
        // coroutine scope, grid state and section list so that a scroll request from a logo can
        // move the grid. The modifier applies fillWidthOfParent with the grid padding, then 4 dp
        // of vertical padding.
        FeaturedLogos(
            title = heading,
            displayType = displayType,
            line = displayLines,
            moduleFontColor = fontColor,
            moduleBackgroundColor = bgColor,
            businessIdToFeaturedLogoMap = logoMap,
            businessIds = businessOrder,
            tutorialState = stepTooltipState,
            onLogoClick = onUpliftBusinessLogoClick,
            onLogoAppear = onUpliftBusinessLogoAppear,
            onRequestScrollToItem = UpliftedFeaturedLogoScrollToCardSlider(
                scope,
                lazyStaggeredGridState,
                landingSectionsDelegate
            ),
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding).padding(vertical = 4.dp),
        )
    }
}
