/*
 * Decodes a PBI error body; a missing errors key becomes an empty list, and either field may be
 * null.
 */
package com.talterio.android.hktvmall.bg.repository.product.error.resp

import kotlinx.serialization.Serializable

@Serializable
data class PbiErrorResp(
    val errors: List<Error> = emptyList(),
) {
    @Serializable
    data class Error(
        val type: String?,
        val message: String?,
    )
}
