/*
 * Shows the cashback withdrawal error as a short snackbar. The host state and context are fixed at
 * construction, and the message is looked up from resources each time it runs.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import com.talterio.android.hktvmall.R
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda that shows the cashback withdrawal error as a short snackbar; the scope argument
 * is not used.
 */
internal class CashbackWithdrawalBelowThresholdSnackbar(
    private val snackbarHostSate: SnackbarHostState,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Replace any visible snackbar with the withdrawal error
        snackbarHostSate.currentSnackbarData?.dismiss()
        // showSnackbar suspends until the snackbar is dismissed or times out, so this call returns
        // only when the short duration ends or something else dismisses it.
        snackbarHostSate.showSnackbar(
            message = context.getString(R.string.cashback_withdrawal_error),
            duration = SnackbarDuration.Short,
        )
    }
}
