/*
 * Applies the outcome of the profile and user-info requests to the view model for one chatroom.
 * Each profile result that succeeded with non-null data is handed to processCustomerProfile with
 * its chatroom type, and then the user-info result is passed on.
 */
package com.solnobex.android.groupchat.ui.main

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.CoroutineScope
import com.solnobex.android.groupchat.data.models.chat.ChatroomType

internal class SaveResultsCoroutine(
    private val groupProfileResult: NetworkResult<*>?,
    private val model: MainViewModel,
    private val chatroomId: String,
    private val customerProfileResult: NetworkResult<*>?,
    private val userInfoResult: NetworkResult<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Record the chatroom id for each profile that loaded with data
        if (groupProfileResult is NetworkResult.Success && groupProfileResult.data != null) {
            model.processCustomerProfile(ChatroomType.GROUP, chatroomId)
        }
        if (customerProfileResult is NetworkResult.Success && customerProfileResult.data != null) {
            model.processCustomerProfile(ChatroomType.CUSTOMER, chatroomId)
        }
        // Runs whatever the profile outcomes were, and the result is passed even if it is null or
        // failed.
        model.processUserInfoResult(userInfoResult)
    }
}
