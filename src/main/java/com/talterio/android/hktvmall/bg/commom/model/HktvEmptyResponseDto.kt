/*
 * Serializable response with only the status and message it overrides from HktvResponseDto, and no
 * other data.
 */
package com.talterio.android.hktvmall.bg.commom.model

import kotlinx.serialization.Serializable

@Serializable
data class HktvEmptyResponseDto(
    override val status: String?,
    override val message: String?
) : HktvResponseDto
