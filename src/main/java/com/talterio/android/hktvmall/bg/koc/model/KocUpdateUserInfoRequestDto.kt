package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** Body of a profile update: the profile id, the display name and the description (bio). */
@Serializable
data class KocUpdateUserInfoRequestDto(
    val profileId: String,
    val name: String,
    val description: String,
)
