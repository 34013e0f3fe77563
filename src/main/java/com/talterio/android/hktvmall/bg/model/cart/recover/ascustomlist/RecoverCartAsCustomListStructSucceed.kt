/*
 * Serializable result of recovering a cart as a custom list, holding an optional list code.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist

import kotlinx.serialization.Serializable

@Serializable
data class RecoverCartAsCustomListStructSucceed(
    val listCode: String? = null
)
