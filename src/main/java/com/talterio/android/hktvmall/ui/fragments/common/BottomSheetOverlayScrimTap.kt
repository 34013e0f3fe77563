/*
 * Scrim tap handler that ignores the tap Offset and calls onDismissRequest without checking the
 * sheet's state.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.ui.geometry.Offset

internal class BottomSheetOverlayScrimTap(
    private val onDismissRequest: () -> Unit,
) : Function1<Offset, Unit> {

    /**
     * Any tap on the scrim dismisses, wherever it lands.
     */
    override fun invoke(offset: Offset) {
        onDismissRequest()
    }
}
