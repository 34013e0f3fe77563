/*
 * Suspending block that closes the contact-hotel bottom sheet by calling hide on the sheet state
 * it was built with. The order-details screen launches it in its coroutine scope when the matching
 * hide event arrives.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@ExperimentalMaterialApi
internal class HotelOrderDetailsHideContactSheet(
    private val contactBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends through the close animation; callers needing the sheet fully hidden must await this
     * coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        contactBottomSheetState.hide()
    }
}
