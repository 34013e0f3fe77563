package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** A topic group that posts are filed under, with its name in the requested language. */
@Serializable
data class KocTopicGroup(
    val id: Int,
    val name: String?,
)
