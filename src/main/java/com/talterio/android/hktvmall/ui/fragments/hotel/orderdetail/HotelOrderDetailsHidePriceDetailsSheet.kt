/*
 * Suspending block that closes the price detail bottom sheet by calling hide on the given sheet
 * state. The order-details screen launches it when the matching hide event arrives from the view
 * model.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@ExperimentalMaterialApi
internal class HotelOrderDetailsHidePriceDetailsSheet(
    private val priceDetailBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Closes the price detail sheet; this closure holds no state besides the sheet reference it
     * was built with.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        priceDetailBottomSheetState.hide()
    }
}
