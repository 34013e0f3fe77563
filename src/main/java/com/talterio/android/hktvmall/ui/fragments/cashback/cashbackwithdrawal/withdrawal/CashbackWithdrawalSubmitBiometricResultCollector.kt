/*
 * Collects biometric results for the withdrawal submit step and forwards them into
 * CashbackWithdrawalViewModel, either calling its submit handler or putting a toast event on the
 * model's shared ui event stream.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import com.talterio.android.hktvmall.ui.utils.BiometricResult

import kotlinx.coroutines.flow.FlowCollector

internal class CashbackWithdrawalSubmitBiometricResultCollector(
    private val viewModel: CashbackWithdrawalViewModel,
) : FlowCollector<BiometricResult> {

    /**
     * Same handling as the delete check, but for submitting: Success submits, Failed toasts,
     * anything else is ignored.
     */
    override suspend fun emit(value: BiometricResult) {
        if (value is BiometricResult.Success) {
            // onSubmitClick is called directly from the collecting coroutine, with no further
            // check of the result.
            viewModel.onSubmitClick()
        } else if (value is BiometricResult.Failed) {
            viewModel._uiEvent.emit(CashbackWithdrawalUiEvent.ShowBiometricFailToast)
        }
    }
}
