/*
 * Serializable pair of comment and like counts, either of which may be null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocPostStatistics (
    val commentAmount: Int?,
    val likeAmount: Int?
)
