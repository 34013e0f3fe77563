/*
 * Decoded reply pairing a status with document data; either field may be JSON null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDocumentResponse(
    @SerialName("status") val status: GetDocumentResponseStatus?,
    @SerialName("data") val data: GetDocumentResponseData?,
)
