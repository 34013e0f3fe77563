/*
 * Delays and then scrolls the account number field into view through the BringIntoViewRequester
 * given at construction. It is shaped as a suspend function object for launching from a Compose
 * effect, and the opt-in is needed for the experimental relocation API.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Suspend lambda of the form used as a LaunchedEffect block; the scope argument is not used.
 */
internal class WithdrawalAccountNumberBringIntoViewEffect(val bringIntoViewRequester: BringIntoViewRequester) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The 200 ms pause must come before the scroll request; if the coroutine is cancelled
        // while waiting, no scroll happens.
        delay(200) // wait briefly before bringing the field into view
        bringIntoViewRequester.bringIntoView()
    }
}
