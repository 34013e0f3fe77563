/*
 * Serializable holder of two nullable strings, event and name; either may be null.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable

@Serializable
data class ReferreeEventDto(
    val event: String?,
    val name: String?
)
