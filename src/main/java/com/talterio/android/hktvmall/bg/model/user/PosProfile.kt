/*
 * Serializable response whose status, data and message may each be null.
 */
package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

@Serializable
data class PosProfile(
    val status: Status?,
    val data: String?,
    val message: String?,
) {
    /**
     * Nested status holding only a nullable code.
     */
    @Serializable
    data class Status(
        val code: String?
    )
}
