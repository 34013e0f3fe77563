/*
 * A suspend function object that fetches warning contents from the repository and passes every
 * result to a new WarningContentCollector.
 */
package com.solnobex.android.groupchat.ui.customerchat

import kotlinx.coroutines.CoroutineScope

internal class WarningContentLoader(private val model: ChatroomViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.chatRepository.getWarningContents().collect(
            WarningContentCollector(model)
        )
    }
}
