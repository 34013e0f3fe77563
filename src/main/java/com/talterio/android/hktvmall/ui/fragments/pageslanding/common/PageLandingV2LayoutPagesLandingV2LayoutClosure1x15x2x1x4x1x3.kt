package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData

/**
 * Forwards an image banner enlarge click, together with all images of the slider section.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x4x1x3(
    private val onImageBannerEnlargeClick: (itemIndex: Int, images: List<ImageData>) -> Unit,
    private val section: PagesLandingV2Section
) : (Int) -> Unit {
    /**
     * The cast runs at click time, so a section that is not an ImageSlider throws then, not at
     * construction; the whole image list goes with the tapped index.
     */
    override operator fun invoke(itemIndex: Int) =
        onImageBannerEnlargeClick(itemIndex, (section as PagesLandingV2Section.ImageSlider).images)
}
