/*
 * Serializable request naming an action and the uuid of the user it targets.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocUserActionRequestDto(
    val action: KocUserAction,
    val targetUserUuId: String
)
