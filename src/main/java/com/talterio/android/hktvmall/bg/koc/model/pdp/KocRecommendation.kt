/*
 * Describes one recommended post for kotlinx.serialization, with its account, statistics, content
 * and kind, and the viewer's like, bookmark, blocking and following flags.
 */
package com.talterio.android.hktvmall.bg.koc.model.pdp

import com.talterio.android.hktvmall.bg.koc.model.KocPostContent
import com.talterio.android.hktvmall.bg.koc.model.KocPostKind
import com.talterio.android.hktvmall.bg.koc.model.KocPostStatistics
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and has no default, so callers must handle null for each.
 */
@Serializable
data class KocRecommendation(
    val maxRebatePercentage: Double?,
    val account: RecommendationAccount?,
    val statistics: KocPostStatistics?,
    val postContent: KocPostContent?,
    val postKind: KocPostKind?,
    val likePost: Boolean?,
    val bookmarkPost: Boolean?,
    val blocking: Boolean?,
    val following: Boolean?
)
