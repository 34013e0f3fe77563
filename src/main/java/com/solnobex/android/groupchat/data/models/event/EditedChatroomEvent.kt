/*
 * Every field is nullable, so a receiver must allow for any chatroom attribute being absent.
 */
package com.solnobex.android.groupchat.data.models.event

data class EditedChatroomEvent(
    val id: Long?,
    val name: String?,
    val categoryId: Long?,
    val description: String?,
    val imageUrl: String?,
    val memberCount: Long?,
    val memberCountLimit: Long?
)
