package com.solnobex.android.groupchat.domain.model

/**
 * UI state for the reply preview.
 */
data class ReplyUiState(
    val messageText: String,
    val userName: CharSequence,
    val userNameColor: Int,
    val isSelfMessage: Boolean,
    val thumbnailUrl: String? = null,
    val mediaType: String? = null,
    val mediaInfoText: String? = null,
    val mediaIconRes: Int? = null,
)
