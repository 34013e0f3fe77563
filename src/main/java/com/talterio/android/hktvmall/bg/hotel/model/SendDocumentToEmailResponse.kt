/*
 * Serializable response pairing a status with data; each field decodes as nullable.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class SendDocumentToEmailResponse(
    val status: SendDocumentToEmailResponseStatus?,
    val data: SendDocumentToEmailResponseData?,
)
