package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/** Status of a send-document answer; the code is kept as text. */
@Serializable
data class SendDocumentToEmailResponseStatus(
    val code: String? = null,
)
