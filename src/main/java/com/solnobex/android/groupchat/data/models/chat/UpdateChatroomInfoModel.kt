/*
 * Holds optional chatroom name, category, description and image fields, each null by default.
 */
package com.solnobex.android.groupchat.data.models.chat

data class UpdateChatroomInfoModel(
    val name: String? = null,
    val categoryId: Long? = null,
    val description: String? = null,
    val imageUrl: String? = null
)
