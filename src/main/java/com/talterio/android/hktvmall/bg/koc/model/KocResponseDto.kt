package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * A KOC response envelope with its payload. data is nullable: a failed call may carry none.
 */
@Serializable
data class KocResponseDto<T>(
    override val status: Int?,
    override val message: String?,
    val data: T? = null,
) : BaseKocResponseDto
