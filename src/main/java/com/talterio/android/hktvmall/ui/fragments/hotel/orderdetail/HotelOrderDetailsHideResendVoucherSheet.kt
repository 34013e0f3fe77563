/*
 * Suspending block that closes the resend-voucher bottom sheet through hide on its sheet state.
 * The order-details screen launches it when the view model emits the matching hide event.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@ExperimentalMaterialApi
internal class HotelOrderDetailsHideResendVoucherSheet(
    private val resendVoucherBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Hiding an already hidden sheet still runs through hide(); the sheet state decides what that
     * does.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        resendVoucherBottomSheetState.hide()
    }
}
