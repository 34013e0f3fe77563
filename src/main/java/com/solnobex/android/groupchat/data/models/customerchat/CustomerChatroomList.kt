/*
 * Pairs a customer's chatroom rows with an unread count; both may be absent.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class CustomerChatroomList(
    var customerChatroomUnreadCount: Long? = null,
    var chatroomList: List<CustomerChatroomListItem>? = null
)
