package com.solnobex.android.groupchat.ui.main

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatUserInfo
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.CoroutineScope

/**
 * Posts the customer chat user info; the scope argument is unused.
 */
internal class CustomerInfoCollector(
    private val model: MainViewModel,
    private val info: CustomerChatUserInfo
) : suspend (CoroutineScope) -> NetworkResult<*>? {
    /**
     * Whatever lastOrNull() yields for the repository result is returned as is, which may be null.
     */
    override suspend fun invoke(scope: CoroutineScope): NetworkResult<*>? =
        model.customerChatRepository.uploadUserInfo(info).lastOrNull()
}
