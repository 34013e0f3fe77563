package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData

/**
 * Forwards an image banner view event to the given callback.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x4x1x1x1(
    private val onImageBannerView: (itemIndex: Int, images: ImageData) -> Unit
) : (Int, ImageData) -> Unit {
    /**
     * Passes both arguments unchanged; a view event fires only what the wrapped callback does.
     */
    override operator fun invoke(itemIndex: Int, images: ImageData) =
        onImageBannerView(itemIndex, images)
}
