/*
 * Tracks the share flow as a back stack of steps held in Compose state, so readers of steps
 * recompose whenever the stack list is replaced.
 */
package com.solnobex.android.groupchat.ui.share

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.solnobex.android.groupchat.data.models.share.Group

class ShareStepViewModel : ViewModel() {

    enum class ShareStep {
        SPLASH_PAGE,
        SELECT_GROUPS,
        EDIT_MESSAGE
    }

    private val mutableSteps = mutableStateOf(
        listOf(ShareStep.SPLASH_PAGE)
    )

    // Read-only view of the step back stack
    val steps: State<List<ShareStep>> = mutableSteps

    // The groups selected for the edit step, kept beside the step stack
    var groups: List<Group> = emptyList()

    fun showOnlyStep(step: ShareStep) {
        mutableSteps.value = listOf(step)
    }

    /**
     * Keeps at least one step: from [SPLASH_PAGE, SELECT_GROUPS] it pops to [SPLASH_PAGE] and
     * returns true; a single-step stack returns false.
     */
    fun popStep(): Boolean {
        return if (mutableSteps.value.size > 1) {
            mutableSteps.value = mutableSteps.value.dropLast(1)
            true
        } else {
            false
        }
    }

    fun pushStep(step: ShareStep) {
        mutableSteps.value = mutableSteps.value + step
    }
}
