/*
 * Waits briefly and then asks a BringIntoViewRequester to scroll the account name field into view.
 * It is packaged as a suspend function object so it can be started as a Compose effect, and the
 * file-level opt-in covers the experimental relocation API.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Suspend lambda of the form used as a LaunchedEffect block; the scope argument is not used.
 */
internal class WithdrawalAccountNameBringIntoViewEffect(val bringIntoViewRequester: BringIntoViewRequester) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Bringing the field into view at once could scroll before the layout has settled, so the
        // 200 ms pause comes first; cancellation during the delay skips the scroll.
        delay(200) // wait briefly before bringing the field into view
        bringIntoViewRequester.bringIntoView()
    }
}
