/*
 * Receives biometric results when the user confirms an edit of the FPS account. A success submits
 * through EditFpsAccountViewModel, and a failure posts a toast event on the model's ui event
 * stream.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import com.talterio.android.hktvmall.ui.utils.BiometricResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles biometric results when checking the biometric state before editing the FPS account.
 */
internal class EditFpsAccountSubmitBiometricResultCollector(
    private val model: EditFpsAccountViewModel
): FlowCollector<BiometricResult> {
    /**
     * Unlike the allow-permission collector, this one has no action check. Any success submits.
     */
    override suspend fun emit(value: BiometricResult) {
        // Results are handled as they arrive and no state is kept, so each success calls
        // onSubmitClick once.
        when (value) {
            is BiometricResult.Success -> model.onSubmitClick()

            is BiometricResult.Failed -> {
                // A failure shows the same toast as the allow-permission path, so both flows
                // report failure identically.
                model._uiEvent.emit(EditFpsAccountUiEvent.ShowBiometricFailToast)
            }

            else -> {
                // Other results are ignored
            }
        }
    }
}
