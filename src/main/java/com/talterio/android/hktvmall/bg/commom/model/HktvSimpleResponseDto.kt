/*
 * Serializable envelope holding status, message and a nullable typed payload, with no error field.
 */
package com.talterio.android.hktvmall.bg.commom.model

import kotlinx.serialization.Serializable

@Serializable
data class HktvSimpleResponseDto<out T>(
    override val status: String?,
    override val message: String?,
    val data: T?
) : HktvResponseDto
