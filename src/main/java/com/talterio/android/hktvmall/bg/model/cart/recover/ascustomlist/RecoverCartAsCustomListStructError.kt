/*
 * Serializable error entry whose type and message default to null when absent.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist

import kotlinx.serialization.Serializable

@Serializable
data class RecoverCartAsCustomListStructError(
    val type: String? = null,
    val message: String? = null
)
