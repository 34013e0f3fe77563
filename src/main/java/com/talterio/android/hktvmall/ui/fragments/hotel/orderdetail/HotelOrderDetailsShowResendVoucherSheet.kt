/*
 * Opens the resend-voucher bottom sheet when invoked; each instance is tied to the
 * ModalBottomSheetState passed in, so a different sheet state needs a new instance.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@ExperimentalMaterialApi
internal class HotelOrderDetailsShowResendVoucherSheet(
    private val resendVoucherBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * show() is a suspend call on ModalBottomSheetState, which is why this needs a coroutine
     * scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        resendVoucherBottomSheetState.show()
    }
}
