/*
 * Deserializable recover-cart reply where every field has a default, so missing keys give null
 * status, no errors and null error.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover

import kotlinx.serialization.Serializable

@Serializable
data class RecoverCartResponseDto(
    override val status: String? = null,

    override val errors: List<RecoverCartErrorStruct> = listOf(),

    override val error: RecoverCartErrorStruct2? = null,

    ) : BaseRecoverCartResponse
