package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.VerticalCardSlider

/**
 * VerticalCardSlider item content. The card and logo callbacks are remembered per
 * outer callback so they are only recreated when the outer callback changes.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x21(
    private val section: PagesLandingV2Section,
    private val pingedVerticalCardImpressionList: Set<String>,
    private val onVerticalSliderCardView: (Int, VerticalCardSliderCard) -> Unit,
    private val onVerticalSliderCardClick: (Int, VerticalCardSliderCard) -> Unit,
    private val onVerticalSliderCardLogoView: (Int, VerticalCardSliderCard) -> Unit,
    private val onVerticalSliderCardLogoClick: (Int, VerticalCardSliderCard) -> Unit,
    private val staggerGridHorizontalPadding: Dp,
    private val viewportHeightDelegate: State<Int>,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * Reading viewportHeightDelegate.value subscribes this item, so the slider recomposes with the
     * new height whenever the viewport height changes.
     */
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        // The cast throws if the section is not VerticalCardSlider. Each remember keyed on an
        // outer callback returns the same wrapper lambda across recompositions, so
        // VerticalCardSlider sees stable parameters until that outer callback instance changes,
        // which creates a new wrapper.
        VerticalCardSlider(
            title = (section as PagesLandingV2Section.VerticalCardSlider).title,
            cards = section.cards,
            viewportHeight = viewportHeightDelegate.value,
            pingedVerticalCardImpressionList = pingedVerticalCardImpressionList,
            onVerticalSliderCardView = remember(onVerticalSliderCardView) {
                { index: Int, card: VerticalCardSliderCard -> onVerticalSliderCardView(index, card) }
            },
            onVerticalSliderCardClick = remember(onVerticalSliderCardClick) {
                { index: Int, card: VerticalCardSliderCard -> onVerticalSliderCardClick(index, card) }
            },
            onVerticalSliderCardLogoView = remember(onVerticalSliderCardLogoView) {
                { index: Int, card: VerticalCardSliderCard -> onVerticalSliderCardLogoView(index, card) }
            },
            onVerticalSliderCardLogoClick = remember(onVerticalSliderCardLogoClick) {
                { index: Int, logo: VerticalCardSliderCard -> onVerticalSliderCardLogoClick(index, logo) }
            },
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding).padding(
                vertical = 4.dp,
            ),
        )
    }
}
