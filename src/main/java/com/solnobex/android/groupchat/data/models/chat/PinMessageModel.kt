/*
 * Holds one optional message id, which is null when none is given.
 */
package com.solnobex.android.groupchat.data.models.chat

data class PinMessageModel(val messageId: Long? = null)
