/*
 * Serializable response data holding a nullable order code and document type.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class SendDocumentToEmailResponseData(
    val orderCode: String?,
    val type: String?,
)
