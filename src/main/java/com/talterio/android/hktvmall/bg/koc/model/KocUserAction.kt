package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** What a user does to another user (KocUserActionRequestDto.action); the name is sent. */
@Serializable
enum class KocUserAction {
    /**
     * Entry names are sent as written; renaming changes the request.
     */
    FOLLOW,
    UNFOLLOW,
    BLOCK,
    UNBLOCK,
}
