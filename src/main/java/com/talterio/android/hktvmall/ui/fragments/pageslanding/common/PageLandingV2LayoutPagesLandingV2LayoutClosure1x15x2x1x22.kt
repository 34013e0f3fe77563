package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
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
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x22(private val section: PagesLandingV2Section,
                                      private val index: Int,
                                      private val tutorialState: TutorialHelper.TutorialState?,
                                      private val staggerGridHorizontalPadding: Dp,
                                      private val onFeaturedLogoClick: (FeaturedLogo, Int, Int) -> Unit,
                                      private val onFeaturedLogoAppear: (FeaturedLogo, Int, Int) -> Unit,
                                      private val scope: CoroutineScope,
                                      private val lazyStaggeredGridState: LazyStaggeredGridState,
                                      private val landingSectionsState: MutableState<List<PagesLandingV2Section>>) :
    Function3<LazyStaggeredGridItemScope, Composer, Int, Unit> {
    override fun invoke(
        viewItem: LazyStaggeredGridItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Bits 81 of changed select the "same" flags for the item-scope parameter; when they read
        // 16 and the composer allows skipping, the whole body is skipped and the previous output
        // kept.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1799715862,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Layout.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PageLandingV2Layout.kt:2072)"
                )
            }
            // Header font color is remembered per API color code
            val fontColorMain = (section as PagesLandingV2Section.FeaturedLogo).header?.fontColor?.main
            // The replaceable group keeps the remembered header color in its own slot; start and
            // end must stay paired around the remember logic.
            composer.startReplaceableGroup(1053153961)
            val fontColorChanged = composer.changed(fontColorMain)
            var headerColor = composer.rememberedValue()
            // The header color is recomputed only when the font color code changes or nothing has
            // been remembered yet, so recompositions with the same code reuse the stored Color.
            if (fontColorChanged || headerColor == Composer.Empty) {
                headerColor = getColorFromApiColorCode(
                    (section as PagesLandingV2Section.FeaturedLogo).header?.fontColor
                        ?.main,
                    Color.l
                )
                composer.updateRememberedValue(headerColor)
            }
            composer.endReplaceableGroup()
            FeaturedLogos(
                (section as PagesLandingV2Section.FeaturedLogo).header?.text ?:"",
                (section as PagesLandingV2Section.FeaturedLogo).displayType,
                (section as PagesLandingV2Section.FeaturedLogo).line,
                headerColor as Color,
                (section as PagesLandingV2Section.FeaturedLogo).bgColor?.main?.let { parseColor(it) },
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
                        val index =
                            landingSectionsState.value.indexOfFirst { section -> section is PagesLandingV2Section.VerticalCardSlider }
                        // indexOfFirst returns -1 when no VerticalCardSlider section exists, and
                        // that -1 is passed straight to animateScrollToItem; the list is read at
                        // click time, not when the item was composed.
                        lazyStaggeredGridState.animateScrollToItem(index);
                    }

                },
                Modifier.fillWidthOfParent(
                    staggerGridHorizontalPadding
                )
                    .padding(0.dp, 4.dp),
                false,
                composer,
                19136512,
                0,
                4096
            )
            // Closes the trace section opened above; both checks read isTraceInProgress so start
            // and end stay balanced.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
