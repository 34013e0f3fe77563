/*
 * Posts the given user info through the view model's user repository and returns the last result
 * the returned flow emits, or null if it emits none.
 */
package com.solnobex.android.groupchat.ui.main

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.user.UserInfo
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.CoroutineScope

internal class UserInfoCollector(
    private val model: MainViewModel,
    private val info: UserInfo
) : suspend (CoroutineScope) -> NetworkResult<*>? {
    /**
     * The scope is unused; any failure or null comes from lastOrNull().
     */
    override suspend fun invoke(scope: CoroutineScope): NetworkResult<*>? =
        model.userRepository.postUserInfo(info).lastOrNull()
}
