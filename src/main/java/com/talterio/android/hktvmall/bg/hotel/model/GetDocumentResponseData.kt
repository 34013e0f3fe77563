/*
 * Document payload tied to an order, giving its type, name and contents as strings, each nullable.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDocumentResponseData(
    @SerialName("orderCode") val orderCode: String?,
    @SerialName("type") val type: String?,
    @SerialName("documentName") val documentName: String?,
    @SerialName("documentData") val documentData: String?,
)
