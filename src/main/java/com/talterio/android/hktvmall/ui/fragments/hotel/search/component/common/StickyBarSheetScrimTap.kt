/*
 * Tap handler in the (Offset) -> Unit shape of a tap callback, forwarding each tap to
 * onDismissRequest.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.ui.geometry.Offset

internal class StickyBarSheetScrimTap(
    private val onDismissRequest: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Any tap on the scrim dismisses, whatever its position.
        onDismissRequest.invoke()
    }
}
