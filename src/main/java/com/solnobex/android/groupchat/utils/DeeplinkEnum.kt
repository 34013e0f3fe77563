package com.solnobex.android.groupchat.utils

/**
 * The chat pages a deeplink on the app host can open; [path] is the first two path segments of the
 * link (a chatroom link carries the chatroom id, an HSS chatroom link the message type, after it).
 */
enum class DeeplinkEnum(val path: String) {
    Chatrooms("groupchat/chatrooms"),
    Chatroom("groupchat/chatroom"),
    Explore("groupchat/explore"),
    Account("groupchat/account"),
    EditAccount("groupchat/edit-account"),
    CustomerChatroom("customerchat/chatroom"),
    SingleCustomerChatroom("customerchat/single-chatroom"),
    Hss("chats/hss"),
    HssChatroom("chats/hss-chatroom"),
    MessageCentre("messagecentre/chats"),
    /**
     * parse skips this entry, so it only ever comes back as the fallback.
     */
    Undefined("");

    /**
     * Matching is exact: "groupchat/Chatroom" or "groupchat/chatroom/5" is not a known path and
     * parses to Undefined.
     */
    companion object {
        /** The page of a link's first two path segments; Undefined for any other path. */
        @JvmStatic
        fun parse(path: String?): DeeplinkEnum =
            entries.firstOrNull { it != Undefined && it.path == path } ?: Undefined

        /** The bottom tab of the chat home that shows [deeplink]: 0 HSS, 1 explore, 2 chats, 3 account. */
        @JvmStatic
        fun toTab(deeplink: DeeplinkEnum): Int = when (deeplink) {
            // Any page not listed here, Undefined included, falls to tab 2; for example Chatroom
            // gives 2 and EditAccount gives 3.
            Hss, HssChatroom -> 0
            Explore -> 1
            Account, EditAccount -> 3
            else -> 2
        }
    }
}
