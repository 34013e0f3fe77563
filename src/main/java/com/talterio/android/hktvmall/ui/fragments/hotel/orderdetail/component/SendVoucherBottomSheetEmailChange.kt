/*
 * Text-change callback for the voucher email field; the MutableState it writes is the same kind
 * that SendVoucherBottomSheetSendClick reads when both are given one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/**
 * Writes each new text value into emailState, so the field shows what was typed and the send
 * action reads the latest input.
 */
internal class SendVoucherBottomSheetEmailChange(private val emailState: MutableState<String>) :
    Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        emailState.value = it
    }
}
