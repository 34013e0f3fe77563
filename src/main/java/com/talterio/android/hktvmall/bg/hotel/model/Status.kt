/*
 * Serializable holder for one nullable status code, keyed by its own property name.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class Status(
    val code: String?
)
