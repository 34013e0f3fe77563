/*
 * Opens the price details bottom sheet: invoking it calls show() on the stored
 * ModalBottomSheetState, so it has to run inside a coroutine, such as one launched from a click.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@ExperimentalMaterialApi
internal class HotelOrderDetailsShowPriceDetailsSheet(
    private val priceDetailBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the open animation completes; a concurrent hide() on the same state can
     * interrupt it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        priceDetailBottomSheetState.show()
    }
}
