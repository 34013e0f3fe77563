package com.solnobex.android.groupchat.mention

import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo

/**
 * Told by [MentionAdapter] which member was picked from the mention suggestions.
 */
interface MentionListener {
    /**
     * Called with the member of the suggestion row that was picked.
     */
    fun onUserSelected(userInfo: ChatroomUserInfo)
}
