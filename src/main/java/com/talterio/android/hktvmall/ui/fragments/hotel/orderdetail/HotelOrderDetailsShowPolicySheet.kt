/*
 * Suspend function object that opens the policy bottom sheet by calling show() on the
 * ModalBottomSheetState it was built with; it never hides the sheet.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@ExperimentalMaterialApi
internal class HotelOrderDetailsShowPolicySheet(
    private val policyBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Launched as a coroutine body; the scope argument is unused because show() suspends until the
     * sheet's open animation ends.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        policyBottomSheetState.show()
    }
}
