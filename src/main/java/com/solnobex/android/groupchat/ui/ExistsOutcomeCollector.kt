package com.solnobex.android.groupchat.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Opens the chat screen on a null outcome, waits on a pending one, otherwise shows the error
 * message id.
 */
internal class ExistsOutcomeCollector(
    private val fragment: SplashFragment
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        if (value == ExistsResultCombiner.CHECKS_PENDING) return
        if (value == null) {
            fragment.openChatScreen()
        } else {
            fragment.showErrorDialog(value)
        }
    }
}
