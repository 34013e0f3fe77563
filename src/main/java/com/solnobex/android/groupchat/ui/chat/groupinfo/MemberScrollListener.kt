/*
 * Loads further pages of a group's joined members as the list scrolls near its end. On each
 * load-more signal it starts a coroutine on the main dispatcher and advances the fragment's shared
 * loadCursor. It then asks the fragment's view model for the next forward page of joined members
 * at that new cursor, but only when the fragment already holds chatroom info.
 */
package com.solnobex.android.groupchat.ui.chat.groupinfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.solnobex.android.groupchat.utils.EndlessScrollListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.UserStatus

class MemberScrollListener internal constructor(
    layoutManager: LinearLayoutManager,
    private val fragment: GroupInfoMemberListFragment
) : EndlessScrollListener(layoutManager) {
    override fun onLoadMore() {
        CoroutineScope(Dispatchers.Main).launch(block = LoadMoreCoroutine(fragment))
        fragment.loadCursor += 1
        fragment.chatroomInfo?.let {
            fragment.chatViewModel.loadMembers(
                LoadType.LOAD_FORWARD,
                it.id,
                mutableListOf(UserStatus.JOINED.value),
                fragment.loadCursor
            )
        }
    }
}
