package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall.KolContentWaterfallHeaderView

/**
 * KOL Content Waterfall Header item content lambda.
 * The header's font color comes from the server's fontColor, with a dark default.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x28(
        private val section: PagesLandingV2Section
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        // Throws ClassCastException if this lambda is attached to any section other than
        // KolContentWaterFallHeader. A missing header gives empty text.
        val header = section as PagesLandingV2Section.KolContentWaterFallHeader
        val text = header.header?.text ?: ""
        val fontColorCode =
                (section as PagesLandingV2Section.KolContentWaterFallHeader).header?.fontColor?.main
        // Keyed on the color code string, so the color is parsed again only when the server value
        // changes. A null or unparseable code falls back to the ARGB default given here.
        val fontColor =
                remember(fontColorCode) {
                    getColorFromApiColorCode(
                            (section as PagesLandingV2Section.KolContentWaterFallHeader)
                                    .header
                                    ?.fontColor
                                    ?.main,
                            Color(4280032293)
                    )
                }
        KolContentWaterfallHeaderView(text, fontColor)
    }
}
