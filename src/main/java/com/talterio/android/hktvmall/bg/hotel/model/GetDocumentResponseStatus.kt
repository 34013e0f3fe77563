/*
 * Status part of a document reply, carrying one nullable code string.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDocumentResponseStatus(
    @SerialName("code") val code: String?,
)
