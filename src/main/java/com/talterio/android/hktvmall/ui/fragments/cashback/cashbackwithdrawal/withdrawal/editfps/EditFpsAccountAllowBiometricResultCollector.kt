/*
 * Receives biometric results for the edit FPS account screen after the user has allowed
 * biometrics. The CashbackBiometricAction fixed at construction decides whether a success submits
 * the edit through EditFpsAccountViewModel. Failures become a toast event on the model's shared ui
 * event stream.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricAction
import com.talterio.android.hktvmall.ui.utils.BiometricResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles biometric results after the user allowed the biometric permission.
 */
internal class EditFpsAccountAllowBiometricResultCollector(
    private val action: CashbackBiometricAction,
    private val model: EditFpsAccountViewModel
): FlowCollector<BiometricResult> {
    /**
     * Only Success and Failed results do anything. All other results are silently dropped.
     */
    override suspend fun emit(value: BiometricResult) {
        // Each emitted value is handled in order on the collecting coroutine. Nothing is stored
        // between results, so several successes with the EditFpsAccount action submit several
        // times.
        when (value) {
            is BiometricResult.Success -> {
                // A success triggers a submit only when the action is EditFpsAccount. Every other
                // action is ignored, even after successful authentication.
                when (action) {
                    CashbackBiometricAction.EditFpsAccount -> {
                        // This submits the edit directly, with no further check of the result.
                        model.onSubmitClick()
                    }
                    else -> {}
                }
            }

            is BiometricResult.Failed -> {
                // A failed authentication only shows a toast. It does not retry or submit.
                model._uiEvent.emit(EditFpsAccountUiEvent.ShowBiometricFailToast)
            }

            else -> {
                // Other results are ignored
            }
        }
    }
}
