package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.HotCategory

import g0.p_2

/**
 * Grid item content of [PagesLandingV2Layout] for a hot category section.
 */

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x17(
    val section: PagesLandingV2Section, // section should be {@link PagesLandingV2Section.HotCategory}
    val pageCode: String,
    val gaScreenName: String,
    val staggerGridHorizontalPadding: Float,
) : @Composable (p_2) -> Unit {

    @Composable
    override fun invoke(item: p_2) {
        // The cast throws ClassCastException unless this item is built for a HotCategory section;
        // pageCode is passed as the page identification.
        HotCategory(
            components = (section as PagesLandingV2Section.HotCategory).components,
            pageIdentification = pageCode,
            screenName = gaScreenName,
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding),
        )
    }
}
