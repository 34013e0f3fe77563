package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData

/**
 * Forwards an image banner click to the given callback.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x4x1x2x1(
    private val onImageBannerClick: (itemIndex: Int, images: ImageData) -> Unit
) : (Int, ImageData) -> Unit {
    /**
     * Passes both arguments unchanged; the click is handled only by the wrapped callback.
     */
    override operator fun invoke(itemIndex: Int, images: ImageData) =
        onImageBannerClick(itemIndex, images)
}
