package com.solnobex.android.groupchat.ui.chat.groupinfo

import kotlinx.coroutines.CoroutineScope

/** Shows the loading item at the end of the member list while the next page is requested. */
internal class LoadMoreCoroutine(
    private val fragment: GroupInfoMemberListFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Adds the loading row only; the actual page request happens elsewhere.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.groupInfoUserListAdapter.addLoadingItem()
    }
}
