/*
 * Serializable envelope adding a nullable typed payload and a nullable typed error to the status
 * and message it overrides.
 */
package com.talterio.android.hktvmall.bg.commom.model

import kotlinx.serialization.Serializable

@Serializable
data class HktvFullResponseDto<out T, out E>(
    override val status: String?,
    override val message: String?,
    val data: T?,
    val error: E?
) : HktvResponseDto
