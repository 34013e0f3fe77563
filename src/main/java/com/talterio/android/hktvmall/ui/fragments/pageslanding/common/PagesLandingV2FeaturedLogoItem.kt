/*
 * Draws a FeaturedLogo section of the landing grid with FeaturedLogos and wires up its callbacks.
 * The header text, display type, line, colors, business id map and business id order all come from
 * the section. Click and appear events go straight to the supplied handlers. The tutorial state is
 * passed on only to the item at cashback tutorial step 2's position. The last callback launches,
 * in the given scope, an animated scroll to the first VerticalCardSlider section in the current
 * section list.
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
import kotlinx.coroutines.launch

/**
 * Item content for a FeaturedLogo section in the staggered grid; the section is cast to
 * PagesLandingV2Section.FeaturedLogo throughout, so any other subtype passed here throws
 * ClassCastException.
 */
internal class PagesLandingV2FeaturedLogoItem(private val section: PagesLandingV2Section,
                                      private val index: Int,
                                      private val tutorialState: TutorialHelper.TutorialState?,
                                      private val staggerGridHorizontalPadding: Dp,
                                      private val onFeaturedLogoClick: (String, FeaturedLogo, Int) -> Unit,
                                      private val onFeaturedLogoAppear: (String, FeaturedLogo, Int) -> Unit,
                                      private val scope: CoroutineScope,
                                      private val lazyStaggeredGridState: LazyStaggeredGridState,
                                      private val landingSectionsState: MutableState<List<PagesLandingV2Section>>) :
    @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * invoke reads every value from the constructor, so changed section data or handlers take
     * effect only through a newly built instance.
     */
    @Composable
    override fun invoke(viewItem: LazyStaggeredGridItemScope) {
        // Header font color is remembered per API color code
        val fontColorMain = (section as PagesLandingV2Section.FeaturedLogo).header?.fontColor?.main
        // The header color is recomputed only when the font color code changes, so recompositions
        // with the same code reuse the stored Color; an unreadable code gives white.
        val headerColor = remember(fontColorMain) {
            getColorFromApiColorCode(
                (section as PagesLandingV2Section.FeaturedLogo).header?.fontColor
                    ?.main,
                Color.White
            )
        }
        // A missing header text becomes an empty string. A missing background color main value
        // gives a null background color, while the header color always falls back to white. If
        // tutorialState puts step 2 at position 3, only the item built with index 3 receives it;
        // every other item, and every item when tutorialState is null, gets null.
        FeaturedLogos(
            (section as PagesLandingV2Section.FeaturedLogo).header?.text ?:"",
            (section as PagesLandingV2Section.FeaturedLogo).displayType,
            (section as PagesLandingV2Section.FeaturedLogo).line,
            headerColor,
            (section as PagesLandingV2Section.FeaturedLogo).bgColor?.main?.parseColor(),
            (section as PagesLandingV2Section.FeaturedLogo).businessIdToFeaturedLogoMap,
            (section as PagesLandingV2Section.FeaturedLogo).businessIds,
            (if (tutorialState != null && index == tutorialState.getStepPosition(
                    CashbackTutorialStep.CASHBACK_TUTORIAL_STEP_2.id)
            ) tutorialState
            else null
                    ),
            onFeaturedLogoClick,
            onFeaturedLogoAppear,
            {
                // Scrolls to the first vertical card slider section
                scope.launch() {
                    // This local index shadows the item's index field. It is the section's
                    // position in landingSectionsState, used directly as the grid item index, so
                    // sections and grid items must line up one to one for the scroll to reach the
                    // slider.
                    val index =
                        landingSectionsState.value.indexOfFirst { section -> section is PagesLandingV2Section.VerticalCardSlider }
                    // indexOfFirst returns -1 when no VerticalCardSlider section exists, and
                    // then no scroll is made; the list is read at
                    // click time, not when the item was composed.
                    if (index >= 0) lazyStaggeredGridState.animateScrollToItem(index);
                }

            },
            Modifier.fillWidthOfParent(
                staggerGridHorizontalPadding
            )
                .padding(0.dp, 4.dp),
        )
    }
}
