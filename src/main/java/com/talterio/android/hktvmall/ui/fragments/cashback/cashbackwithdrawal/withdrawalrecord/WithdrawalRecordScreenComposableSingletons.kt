package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalStatus
import kotlinx.coroutines.flow.flowOf

/**
 * These composable lambdas are held once as object fields instead of being rebuilt at each call.
 * processingRecordItemSample and withdrawalRecordScreenSample render fixed sample data, an empty event flow and no-op callbacks.
 */
internal object WithdrawalRecordScreenComposableSingletons {
    // Start of group, lambda-1
    // Loading indicator shown as a list item
    internal val loadingIndicatorItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // No progress value is given, so the indicator is indeterminate for as long as this
            // item is shown.
            CircularProgressIndicator()
        }
    }
    // End of group, lambda-1

    // Start of group, lambda-2
    internal val processingRecordItemSample: @Composable () -> Unit = {
        Item(
            WithdrawalRecordDetailsUi("HKD", "20.98", "8520***1234", WithdrawalStatus.fromString("PROCESSING"), "01/09/2025")
        )
    }
    // End of group, lambda-2

    // Start of group, lambda-3
    internal val withdrawalRecordScreenSample: @Composable () -> Unit = {
        WithdrawalRecordScreen(
            WithdrawalRecordUiState(),
            flowOf<WithdrawalRecordUiEvent>(),
            {},
            {}
        )
    }
    // End of group, lambda-3
}
