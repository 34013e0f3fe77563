/*
 * Serializable wrapper that puts a list of user UUID strings under one userUuid field.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocVodPostContentRequest(
    val userUuid: List<String>
)
