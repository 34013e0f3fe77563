/*
 * Binds one slider page and its image to the banner click callback. This lets a plain no-argument
 * click handler report which banner was tapped.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import kotlin.jvm.functions.Function0

internal class ImageSliderABannerClick(
    private val onImageBannerClick: (index: Int, image: ImageData) -> Unit,
    private val page: Int,
    private val image: ImageData
) : Function0<Unit> {
    /**
     * page and image are captured together, so the callback gets the pair shown when the closure
     * was made.
     */
    override fun invoke() {
        onImageBannerClick(page, image)
    }
}
