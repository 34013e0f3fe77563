package com.solnobex.android.groupchat.data.models.chat

/**
 * HSS (shop service) calls that the chat can't make itself: the host app makes them for it
 * (TokenRequester.onRequestApiCall) and hands back the response body.
 */
enum class ApiEndpoint {
    /**
     * The host app gets the constant itself in onRequestApiCall, where it may also be null.
     */
    HSS_LIST,
    UNREAD_COUNT,
    HSS_CHATROOM_INFO,
    HSS_MESSAGES,
    HSS_DELETE_MESSAGE,
    HSS_READ_ALL_MESSAGES_BY_TYPE,
    RECENT_ORDER
}
