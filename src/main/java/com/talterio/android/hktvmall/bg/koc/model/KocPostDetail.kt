/*
 * Holds a post's detail as a serializable data class, combining account, content, kind, source and
 * statistics; every field is nullable, so each accepts a null value.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocPostDetail(
    val account: KocAccount?,
    val blocking: Boolean?,
    val bookmarkPost: Boolean?,
    val following: Boolean?,
    val likePost: Boolean?,
    val postContent: KocPostContent?,
    val postKind: KocPostKind?,
    val postSource: KocPostSource?,
    val statistics: KocPostStatistics?
)
