/*
 * Models an error message as either a string resource with format arguments or a literal string,
 * turned into text only inside a composable.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed class CashbackReferralErrorMessage {
    @Composable
    fun asString(): String =
        when (this) {
            is Res -> stringResource(messageId, *args)
            is Raw -> message
        }

    class Res(@StringRes val messageId: Int, vararg val args: Any) : CashbackReferralErrorMessage()
    data class Raw(val message: String) : CashbackReferralErrorMessage()
}
