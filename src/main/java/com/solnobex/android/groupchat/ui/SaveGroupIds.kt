/*
 * Suspend block that stores the given list through setDomainWhitelist on the fragment's data
 * store; the scope is ignored.
 */
package com.solnobex.android.groupchat.ui

import kotlinx.coroutines.CoroutineScope

internal class SaveGroupIds(
    private val fragment: OpenSplashFragment,
    private val groupIds: List<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dataStore.setDomainWhitelist(groupIds)
    }
}
