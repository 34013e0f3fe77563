/*
 * Suspend block that returns the ids held under getUserIds, the set SaveChatIds writes for group
 * chatrooms; the scope is ignored.
 */
package com.solnobex.android.groupchat.ui

import kotlinx.coroutines.CoroutineScope

internal class ReadGroupPrefs(
    private val fragment: OpenSplashFragment,
) : suspend (CoroutineScope) -> Set<String>? {
    override suspend fun invoke(scope: CoroutineScope): Set<String>? =
        fragment.dataStore.getUserIds()
}
