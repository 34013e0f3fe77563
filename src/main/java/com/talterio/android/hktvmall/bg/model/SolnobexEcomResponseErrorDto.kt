/*
 * Wraps an API status and the nested error body, both nullable, passing the body's type T through
 * unchanged.
 */
package com.talterio.android.hktvmall.bg.model

import kotlinx.serialization.Serializable

@Serializable
data class SolnobexEcomResponseErrorDto<out T : Any>(
    val status: SolnobexEcomApiStatus?,
    val error: SolnobexEcomResponseErrorBody<T>?
)
