/*
 * Carries one optional, mutable reason string that is null unless given.
 */
package com.solnobex.android.groupchat.data.models.chat

data class BlockUserModel(var reason: String? = null)
