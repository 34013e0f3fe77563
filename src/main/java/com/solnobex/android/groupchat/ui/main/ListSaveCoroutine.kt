package com.solnobex.android.groupchat.ui.main

import kotlinx.coroutines.CoroutineScope

// Stores the given list in the fragment's data store
internal class ListSaveCoroutine(
    private val fragment: MainFragment,
    private val list: List<String>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored; the list is written as given, so an empty list is stored as empty.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dataStore.setDomainWhitelist(list)
    }
}
