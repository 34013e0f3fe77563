/*
 * Presents eight upstream flows as one Flow of CashbackWithdrawalState and rebuilds the state
 * whenever any of them emits. Each collect starts a fresh combine over the same array, so every
 * collector subscribes to all eight upstreams separately. The array's order is the contract
 * between the code that builds it and the casts below.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

// Combines the eight section flows (in index order) into one CashbackWithdrawalState.
class CashbackWithdrawalCombinedStateFlow(private val flows: Array<Flow<Any?>>) : Flow<CashbackWithdrawalState> {
    /**
     * Nothing is emitted until all eight flows have emitted at least once; after that each
     * upstream change produces a new state.
     */
    override suspend fun collect(collector: FlowCollector<CashbackWithdrawalState>) {
        // combine passes the lambda an array of the latest value from each flow, in the same order
        // as flows.
        combine(*flows) {
            // Casts depend on the array order; a flow placed at the wrong index fails with
            // ClassCastException at collect time. The three Booleans at 2, 4 and 7 would not fail,
            // only show wrong values.
            val mallDollarSectionState = it[0] as CashbackWithdrawalMallDollarSectionState
            // With fewer than eight flows in the array, reading index 7 throws
            // ArrayIndexOutOfBoundsException when the first combined value is built.
            val accountSectionState = it[1] as CashbackWithdrawalAccountSectionState
            val isTextFieldEnabled = it[2] as Boolean
            val confirmDialogState = it[3] as CashbackWithdrawalConfirmDialogState
            val isConfirmDialogOpen = it[4] as Boolean
            val deleteDialogState = it[5] as CashbackWithdrawalDeleteDialogState
            val biometricState = it[6] as CashbackBiometricPermissionRequestUiState
            val isSubmitEnabled = it[7] as Boolean

            // Booleans go first here, in a different order from the indices above, so mapping by
            // position must be checked by name.
            CashbackWithdrawalState(
                isTextFieldEnabled,
                isConfirmDialogOpen,
                isSubmitEnabled,
                mallDollarSectionState,
                accountSectionState,
                confirmDialogState,
                deleteDialogState,
                biometricState,
            )
        }.collect(collector)
    }
}
