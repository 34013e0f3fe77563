/*
 * Puts the facilities sheet sample on a white, full-width Surface, so the sample renders on a
 * solid background instead of whatever lies behind it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Body of FacilitiesBottomSheetLambdas.facilitiesBottomSheetSampleSurface: a full-width white Surface whose content is facilitiesBottomSheetSample.
 */
internal object FacilitiesBottomSheetSampleSurface : @Composable () -> Unit {
    /**
     * The stored lambda is passed as content, not called here, so the Surface composes the sample
     * itself inside its own content slot.
     */
    @Composable
    override fun invoke() {
        // Content comes from facilitiesBottomSheetSample, which must already be built when this runs; both live
        // in the same object, in declaration order.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            content = FacilitiesBottomSheetLambdas.facilitiesBottomSheetSample,
        )
    }
}
