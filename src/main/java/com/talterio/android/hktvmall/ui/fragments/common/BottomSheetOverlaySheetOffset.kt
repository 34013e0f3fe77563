/*
 * Position provider for the sheet: each call reads requireOffset() from the shared sheet state and
 * returns it as a pixel offset; the Density argument is not used.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class BottomSheetOverlaySheetOffset(
    private val sheetState: BottomSheetOverlayState,
) : Function1<Density, IntOffset> {

    /**
     * Only the vertical position moves the sheet. toInt drops the fraction, so 12.7 becomes 12.
     */
    override fun invoke(density: Density): IntOffset {
        // IntOffset
        return IntOffset(0, sheetState.requireOffset().toInt())
    }
}
