/*
 * Handles biometric results for deleting the saved FPS account. A passing check calls the view
 * model's delete click handler again, now past the biometric step. A failed check emits the
 * biometric failure toast event for the screen to show.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import com.talterio.android.hktvmall.ui.utils.BiometricResult

import kotlinx.coroutines.flow.FlowCollector

internal class CashbackWithdrawalDeleteFpsBiometricResultCollector(
    private val viewModel: CashbackWithdrawalViewModel,
) : FlowCollector<BiometricResult> {

    /**
     * Only Success and Failed react; every other result is ignored, so the delete request stays
     * pending with no toast.
     */
    override suspend fun emit(value: BiometricResult) {
        when (value) {
            is BiometricResult.Success -> viewModel.onDeleteFpsAccountClick()
            is BiometricResult.Failed -> viewModel._uiEvent.emit(
                CashbackWithdrawalUiEvent.ShowBiometricFailToast
            )

            else -> Unit
        }
    }
}
