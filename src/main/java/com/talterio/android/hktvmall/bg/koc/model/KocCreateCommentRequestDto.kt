package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** Body of a new comment; parentUuid is empty when the comment replies to no other comment. */
@Serializable
data class KocCreateCommentRequestDto(
    val postUuid: String,
    val parentUuid: String,
    val content: String,
)
