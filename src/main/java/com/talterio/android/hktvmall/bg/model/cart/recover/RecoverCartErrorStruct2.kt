package com.talterio.android.hktvmall.bg.model.cart.recover

import kotlinx.serialization.Serializable

/** The single error field of a recover-cart answer, carrying a code instead of a type. */
@Serializable
data class RecoverCartErrorStruct2(
    val code: String? = null,
    val message: String? = null
)
