package com.solnobex.android.groupchat.data.models.user

/**
 * The body that registers the chat user: the host's user info string as the data field.
 */
typealias UserInfo = PostUserModel
