/*
 * Wraps the contact sheet's ModalBottomSheetState in a suspend function of CoroutineScope, so a
 * caller can hand it to a coroutine launcher to open that sheet.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@ExperimentalMaterialApi
internal class HotelOrderDetailsShowContactSheet(
    private val contactBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * The sheet state is captured at construction, so this always opens the same contact sheet
     * instance.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        contactBottomSheetState.show()
    }
}
