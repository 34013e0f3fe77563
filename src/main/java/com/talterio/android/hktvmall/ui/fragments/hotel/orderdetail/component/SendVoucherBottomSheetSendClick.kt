/*
 * Send-button callback that forwards the email held in a MutableState to the caller's send
 * function; pairs with SendVoucherBottomSheetEmailChange when both share that state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class SendVoucherBottomSheetSendClick(
    private val onSendVoucherToEmail: Function1<String, Unit>,
    private val emailState: MutableState<String>
) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Reads emailState.value only when invoked, so the address sent is whatever the field holds at
     * that moment.
     */
    override fun invoke() {
        onSendVoucherToEmail(emailState.value)
    }
}
