/*
 * Holds two fixed composable lambdas that show HotelImageSlider with sample images, with the
 * second placing the first on a surface. Because they are @JvmField properties of an object, each
 * lambda is built once and reused.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsHotelImageSlider {
    /**
     * Both entries are the same protocol-relative URL, so the slider gets a two-item list that
     * shows one picture twice, and image clicks are ignored.
     */
    @JvmField
    val imageSliderSample: @Composable () -> Unit = {
        HotelImageSlider(
            hotelImages = listOf(
                "//media.example/staging-mkgb/mkgb/page_component/gca/gxr/yQkuHVtslO20250321172505.jpg",
                "//media.example/staging-mkgb/mkgb/page_component/gca/gxr/yQkuHVtslO20250321172505.jpg",
            ),
            onHotelImageClick = { },
        )
    }

    /**
     * Places imageSliderSample on a full-size white surface, reusing the singleton instance.
     */
    @JvmField
    val imageSliderSampleSurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White,
            content = ComposableSingletonsHotelImageSlider.imageSliderSample,
        )
    }
}
