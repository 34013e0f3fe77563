package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** Body of a profile update: nickname, introduction and social link. */
@Serializable
data class KocUpdateUserInfoRequestDto(
    val name: String,
    val introduction: String,
    val socialLink: String,
)
