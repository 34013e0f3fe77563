/*
 * Error detail decoded with kotlinx.serialization; every field accepts null, and data holds a
 * caller-chosen type T.
 */
package com.talterio.android.hktvmall.bg.model

import kotlinx.serialization.Serializable

@Serializable
data class SolnobexEcomResponseErrorBody<out T : Any>(
    val code: String?,
    val message: String?,
    val traceId: String?,
    val data: T?
)
