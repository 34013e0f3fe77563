package com.solnobex.android.groupchat.ui

import com.google.gson.JsonElement
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.utils.ErrorMessages
import com.solnobex.android.groupchat.data.models.chat.ChatMode

/**
 * Merges the group and customer existence results into one error message id, or null when neither
 * failed, or [CHECKS_PENDING] while either check is still loading.
 */
internal class ExistsResultCombiner(
    private val fragment: SplashFragment,
    private val groupUserIds: Set<String>,
    private val userId: String,
    private val customerUserIds: Set<String>
) : suspend (NetworkResult<out JsonElement>, NetworkResult<out JsonElement>) -> Int? {
    // Returns the error message for the failed checks, or null when neither failed
    override suspend operator fun invoke(
        defaultGroup: NetworkResult<out JsonElement>,
        placeholderCustomer: NetworkResult<out JsonElement>
    ): Int? {
        // Nothing is started or reported until both checks have finished.
        if (defaultGroup is NetworkResult.Loading || placeholderCustomer is NetworkResult.Loading) {
            return CHECKS_PENDING
        }
        // Each successful check starts its mode even if the other check failed.
        if (defaultGroup is NetworkResult.Success<*>) {
            fragment.proceedStartCmAfterExists(ChatMode.GROUP, groupUserIds, userId)
        }
        if (placeholderCustomer is NetworkResult.Success<*>) {
            fragment.proceedStartCmAfterExists(ChatMode.CUSTOMER, customerUserIds, userId)
        }
        val groupFailed = defaultGroup is NetworkResult.Error
        val customerFailed = placeholderCustomer is NetworkResult.Error
        return when {
            // Both failing gives one combined message instead of two dialogs.
            groupFailed && customerFailed -> ErrorMessages.CHECK_BOTH_USERS_FAILED
            groupFailed -> ErrorMessages.CHECK_GROUP_USER_FAILED
            customerFailed -> ErrorMessages.CHECK_CUSTOMER_USER_FAILED
            else -> null
        }
    }

    companion object {
        // The outcome while either check is still loading; the outcome collector skips it.
        const val CHECKS_PENDING = -1
    }
}
