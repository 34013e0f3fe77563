package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ImageSliderA

/**
 * Item content for an image slider section; the box spans the parent width past the grid padding
 * and paints the section background only when a colour is given.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x4(
    private val staggerGridHorizontalPadding: Dp,
    private val backgroundColor: Color?,
    private val section: PagesLandingV2Section,
    private val onImageBannerView: (Int, ImageData) -> Unit,
    private val onImageBannerClick: (Int, ImageData) -> Unit,
    private val onImageBannerEnlargeClick: (Int, ImageData) -> Unit,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        Box(
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding)
                .then(if (backgroundColor != null) Modifier.background(backgroundColor) else Modifier)
        ) {
            // The cast throws ClassCastException unless this closure is only built for an
            // ImageSlider section.
            val images = (section as PagesLandingV2Section.ImageSlider).images
            // Keyed on the callback so the wrapper keeps its identity across recompositions and is
            // rebuilt only when the lambda changes.
            val onImageBannerViewCallback = remember(onImageBannerView) {
                PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x4x1x1x1(onImageBannerView)
            }
            val onImageBannerClickCallback = remember(onImageBannerClick) {
                PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x4x1x2x1(onImageBannerClick)
            }
            ImageSliderA(
                images,
                onImageBannerViewCallback,
                onImageBannerClickCallback,
                PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x4x1x3(onImageBannerEnlargeClick, section),
                Modifier.fillMaxWidth(),
            )
        }
    }
}
