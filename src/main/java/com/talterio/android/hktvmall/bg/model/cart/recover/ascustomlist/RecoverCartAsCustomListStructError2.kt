/*
 * Serializable single error carrying a code and message, each null when absent.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist

import kotlinx.serialization.Serializable

@Serializable
data class RecoverCartAsCustomListStructError2(
    val code: String? = null,
    val message: String? = null
)
