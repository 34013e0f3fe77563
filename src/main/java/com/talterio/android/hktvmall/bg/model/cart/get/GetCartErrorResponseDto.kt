/*
 * Decodes a cart error response body with kotlinx.serialization into nullable type and message
 * pairs.
 */
package com.talterio.android.hktvmall.bg.model.cart.get

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A body without "errors" decodes to an empty list.
 */
@Serializable
data class GetCartErrorResponseDto(
    @SerialName("errors")
    val errors: List<Error> = emptyList()
) {
    @Serializable
    data class Error(
        val type: String?,
        val message: String?
    )
}
