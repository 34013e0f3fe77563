package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData

// SliderSkus lays out the sku images in a row and reports clicks and scroll changes.
// It uses these members declared elsewhere in the file:
// private fun ImageOnlySku(url: String, onClick: () -> Unit)
// private fun <T> SkusRow(list: List<T>, header: () -> Unit, onScrollStateChanged: (Int) -> Unit, modifier: Modifier, itemContent: @Composable (T) -> Unit)
@Composable
private fun SliderSkus(
    list: List<ImageData>,
    onProductClick: (ImageData) -> Unit,
    onScrollStateChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing to show without skus
    if (list.isEmpty()) return
    // The header takes the shared LiveAndImageSliderSliderSkusClosure2 instead of a new lambda
    // each time.
    SkusRow(
        modifier = modifier,
        list = list,
        header = LiveAndImageSliderSliderSkusClosure2,
        onScrollStateChanged = onScrollStateChanged,
    ) { sku ->
        val imageUrl = sku.url.orEmpty()
        // A sku with a null url still gets a tile, using an empty string as its image url.
        ImageOnlySku(
            url = imageUrl,
            onClick = remember(sku, onProductClick) {
                // Remembered per sku and onProductClick, so the same click lambda is reused across
                // recompositions and is rebuilt only when either key changes.
                LiveAndImageSliderSliderSkusClosure3x1x1(sku, onProductClick)
            },
        )
    }
}
