/*
 * Done action for the birthday picker: it closes the picker through the shared visibility state
 * and reports the chosen year and month.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import androidx.compose.animation.core.MutableTransitionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BirthdayPickerHideAndDone(
    private val scope: CoroutineScope,
    private val onDone: (selectedYear: String, selectedMonth: String) -> Unit,
    private val visibleState: MutableTransitionState<Boolean>
) : (String, String) -> Unit {
    /**
     * Hiding and callback run together: the launched coroutine only sets the target state, so
     * onDone is called without waiting for any exit animation to finish.
     */
    override fun invoke(selectedYear: String, selectedMonth: String) {
        // Setting targetState to false starts the exit transition of whatever observes
        // visibleState.
        scope.launch { visibleState.targetState = false }
        // Year and month reach onDone as the same strings passed in; nothing here parses or checks
        // them.
        onDone(selectedYear, selectedMonth)
    }
}
