/*
 * Serializable generic response: status, error list, single error and optional typed payload, each
 * defaulting when absent.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist

import kotlinx.serialization.Serializable

@Serializable
data class RecoverCartAsCustomLisResponseDto<T>(
    override val status: String? = null,
    override val errors: List<RecoverCartAsCustomListStructError> = emptyList(),
    override val error: RecoverCartAsCustomListStructError2? = null,

    val data: T? = null
): BaseRecoverCartAsCustomListResponse {
    /**
     * Reuses the interface's own success check unchanged.
     */
    override val isSuccess: Boolean
        get() = super.isSuccess
}
