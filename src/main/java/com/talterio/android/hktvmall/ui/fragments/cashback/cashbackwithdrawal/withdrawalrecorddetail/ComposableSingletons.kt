/*
 * Supplies ready-made composables that each call WithdrawalRecordDetailScreen with a fixed
 * WithdrawalRecordDetailsUi, so the screen can be shown without live data. The three samples share
 * currency, masked account and date and differ only in status and amount, so any visual difference
 * between them comes from how the screen handles those values.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalStatus

// Sample screens for the processing, success and fail states, with no-op callbacks.
internal object ComposableSingletons {
    /**
     * Passes "250.11" where the other samples pass "250", so this one also shows an amount with
     * decimals.
     */
    val processingDetailScreenSample: @Composable () -> Unit = {
        WithdrawalRecordDetailScreen(
            WithdrawalRecordDetailsUi(
                "HKD",
                "250.11",
                "85*****2754",
                WithdrawalStatus.Processing,
                "30/03/2025",
            ),
            {},
            {},
        )
    }

    val successDetailScreenSample: @Composable () -> Unit = {
        WithdrawalRecordDetailScreen(
            WithdrawalRecordDetailsUi(
                "HKD",
                "250",
                "85*****2754",
                WithdrawalStatus.Success,
                "30/03/2025",
            ),
            {},
            {},
        )
    }

    /**
     * Uses the same data as the success sample except for the status.
     */
    val failDetailScreenSample: @Composable () -> Unit = {
        WithdrawalRecordDetailScreen(
            WithdrawalRecordDetailsUi(
                "HKD",
                "250",
                "85*****2754",
                WithdrawalStatus.Fail,
                "30/03/2025",
            ),
            {},
            {},
        )
    }
}
