/*
 * Confirm action of the time picker. It starts the hide transition on the given scope and passes
 * the chosen hour, minutes and time string to the outer callback.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.MutableTransitionState

/**
 * User confirmed a time: hides the picker and passes the selection on to [onServiceDealValueUpdated].
 */
internal class ServiceDealTimePickerConfirm(
    private val scope: CoroutineScope,
    private val onServiceDealValueUpdated: (selectedHour: String, selectedMinutes: String, selectedTime: String) -> Unit,
    private val visibleState: MutableTransitionState<Boolean>,
) : (String, String, String) -> Unit {

    /**
     * The hide runs in a launched coroutine, so the callback below fires first, before the picker
     * is actually hidden.
     */
    override fun invoke(selectedHour: String, selectedMinutes: String, selectedTime: String) {
        // Must go through the scope, since the target state is set from a coroutine and not from this plain
        // callback.
        scope.launch { visibleState.targetState = false }
        // The three strings are forwarded unchanged and in the same order, with no formatting or
        // checks here.
        onServiceDealValueUpdated(selectedHour, selectedMinutes, selectedTime)
    }
}
