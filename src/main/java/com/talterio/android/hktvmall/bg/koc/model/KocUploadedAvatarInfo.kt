package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** The stored profile photo after an upload. */
@Serializable
data class KocUploadedAvatarInfo(
    val profileIconUrl: String?,
)
