/*
 * Collects page numbers from a flow and reports each one as a banner view. It pairs the image at
 * the emitted position with the pager's current page. An emitted value outside the image list
 * throws IndexOutOfBoundsException.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.compose.common.InfinitePagerState
import kotlinx.coroutines.flow.FlowCollector

internal class ImageSliderABannerViewCollector(
    private val images: List<ImageData>,
    private val onImageBannerView: (index: Int, image: ImageData) -> Unit,
    private val pagerState: InfinitePagerState
) : FlowCollector<Int> {

    /**
     * value indexes images directly and must be in 0 until images.size. The callback gets
     * currentPage, which may differ from value if the page changed after emission.
     */
    override suspend fun emit(value: Int) {
        val image = images[value]
        onImageBannerView(pagerState.currentPage, image)
    }
}
