/*
 * Renders a full-width image slider for banner data and draws nothing for an empty list. Click and
 * view events pass through with their index and image. An enlarge request is widened to carry the
 * whole item list along with the selected position.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ImageSliderA

class ImageSliderRenderer {
    @Composable
    fun Render(
        items: List<ImageData>,
        onImageBannerClick: (Int, ImageData) -> Unit,
        onImageBannerView: (Int, ImageData) -> Unit,
        onImageBannerEnlargeClick: (Int, List<ImageData>) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // Returning early emits no slider at all, so an empty banner takes up no space.
        if (items.isEmpty()) return
        val handleBannerView: (Int, ImageData) -> Unit = { index, image -> onImageBannerView(index, image) }
        val handleBannerClick: (Int, ImageData) -> Unit = { index, image -> onImageBannerClick(index, image) }
        ImageSliderA(
            images = items,
            onImageBannerView = handleBannerView,
            onImageBannerClick = handleBannerClick,
            onImageBannerEnlargeClick = { selectedPosition ->
                onImageBannerEnlargeClick(selectedPosition, items)
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
