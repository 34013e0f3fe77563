/*
 * Carries an optional reason for a deletion, null when none is given.
 */
package com.solnobex.android.groupchat.data.models.chat

data class DeleteMessageModel(
    val reason: String? = null
)
