package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * KOC 投文動作請求
 */
@Serializable
data class KocPostActionRequestDto(
    val action: KocPostAction,
    val targetPostUuid: String
)
