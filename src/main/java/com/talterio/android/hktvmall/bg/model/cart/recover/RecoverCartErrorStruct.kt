package com.talterio.android.hktvmall.bg.model.cart.recover

import kotlinx.serialization.Serializable

/** Entry of the errors list of a recover-cart answer. */
@Serializable
data class RecoverCartErrorStruct(
    val type: String? = null,
    val message: String? = null
)
