/*
 * Suspending block that closes the hotel policy bottom sheet through its sheet state. The
 * order-details screen launches one of these for each hide event, in its remembered coroutine
 * scope.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@ExperimentalMaterialApi
internal class HotelOrderDetailsHidePolicySheet(
    private val policyBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the sheet finishes animating closed; cancelling the launching scope stops the
     * animation partway.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        policyBottomSheetState.hide()
    }
}
