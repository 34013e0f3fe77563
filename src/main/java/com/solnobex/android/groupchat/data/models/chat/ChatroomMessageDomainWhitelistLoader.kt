/*
 * Serves as a suspend function value: a caller passes a scope and gets back the stored whitelist,
 * and the context is the only state it holds.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.content.Context
import com.solnobex.android.groupchat.utils.DataStorePreferences
import kotlinx.coroutines.CoroutineScope

// Loads the stored domain whitelist used when looking up the first whitelisted URL of a message
internal class ChatroomMessageDomainWhitelistLoader(
    private val context: Context
) : suspend (CoroutineScope) -> List<String>? {
    /**
     * Builds a new DataStorePreferences on every call; the scope argument is not used, and a null
     * result passes straight through to the caller.
     */
    override suspend fun invoke(scope: CoroutineScope): List<String>? {
        val dataStorePreferences = DataStorePreferences(context)
        // The list is returned exactly as stored, without filtering or sorting.
        return dataStorePreferences.getDomainWhitelist()
    }
}
