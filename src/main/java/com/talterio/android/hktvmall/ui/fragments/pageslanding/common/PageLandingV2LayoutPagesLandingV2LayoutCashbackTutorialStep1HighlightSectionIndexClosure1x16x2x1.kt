package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableState

internal class PageLandingV2LayoutPagesLandingV2LayoutCashbackTutorialStep1HighlightSectionIndexClosure1x16x2x1(
    private val landingSections: MutableState<List<PagesLandingV2Section>>,
) : () -> Int {
    override fun invoke(): Int {
        val sections = landingSections.value
        // Returns -1 when no featured text section is loaded yet.
        return sections.indexOfFirst { section ->
            // Step1: the first featured text section
            section is PagesLandingV2Section.FeaturedText
        }
    }
}
