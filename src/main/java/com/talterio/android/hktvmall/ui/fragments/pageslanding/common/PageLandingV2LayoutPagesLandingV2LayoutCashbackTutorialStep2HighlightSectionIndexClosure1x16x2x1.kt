package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableState

internal class PageLandingV2LayoutPagesLandingV2LayoutCashbackTutorialStep2HighlightSectionIndexClosure1x16x2x1(
    private val landingSections: MutableState<List<PagesLandingV2Section>>,
) : () -> Int {
    override fun invoke(): Int {
        val sections = landingSections.value
        // Either logo variant counts; -1 when neither is present.
        return sections.indexOfFirst { section ->
            // Step2: the first featured logo section, uplifted or not
            section is PagesLandingV2Section.UpliftedFeaturedLogo || section is PagesLandingV2Section.FeaturedLogo
        }
    }
}
