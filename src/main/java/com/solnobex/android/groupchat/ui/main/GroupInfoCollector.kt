/*
 * Fetches the app configuration through the view model's config repository and returns the flow's
 * last emitted result, or null when the flow emits nothing.
 */
package com.solnobex.android.groupchat.ui.main

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.CoroutineScope

internal class GroupInfoCollector(private val model: MainViewModel) : suspend (CoroutineScope) -> NetworkResult<*>? {
    override suspend fun invoke(scope: CoroutineScope): NetworkResult<*>? =
        model.configRepository.getAppConfig().lastOrNull()
}
