/*
 * Handles biometric prompt results for the action that needed confirmation, which is fixed when
 * the collector is built. A passing check re-enters the view model's click handler for that
 * action. A failure is sent to the screen as a toast event. Every other result ends with nothing
 * emitted.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import com.talterio.android.hktvmall.ui.utils.BiometricResult

import kotlinx.coroutines.flow.FlowCollector

internal class CashbackWithdrawalAllowBiometricResultCollector(
    private val action: CashbackBiometricAction,
    private val viewModel: CashbackWithdrawalViewModel,
) : FlowCollector<BiometricResult> {

    /**
     * Success runs the action the user confirmed; Failed shows a toast; any other result is
     * dropped with no UI feedback.
     */
    override suspend fun emit(value: BiometricResult) {
        when (value) {
            is BiometricResult.Success -> when (action) {
                // Withdrawal and DeleteFpsAccount rerun the same click handlers the user started
                // from, now that biometrics passed.
                CashbackBiometricAction.Withdrawal -> viewModel.onSubmitClick()

                // Any other action value does nothing, even on success.
                CashbackBiometricAction.DeleteFpsAccount -> viewModel.onDeleteFpsAccountClick()

                else -> {
                }
            }

            is BiometricResult.Failed -> {
                // The withdrawal layout turns ShowBiometricFailToast into a snackbar with the
                // biometric failure string.
                viewModel._uiEvent.emit(CashbackWithdrawalUiEvent.ShowBiometricFailToast)
            }
            else -> Unit
        }
    }
}
