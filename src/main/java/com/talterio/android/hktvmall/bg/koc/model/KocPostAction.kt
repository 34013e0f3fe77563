package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** What a user does to a post (KocPostActionRequestDto.action); the name is sent. */
@Serializable
enum class KocPostAction {
    /**
     * Renaming an entry changes the value sent to the server.
     */
    LIKE,
    DISLIKE,
    BOOKMARK,
    UNBOOKMARK,
    SHARE,
}
