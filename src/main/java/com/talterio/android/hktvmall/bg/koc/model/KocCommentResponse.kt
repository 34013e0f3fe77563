package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/** One page of a post's comments with its pagination. */
@Serializable
data class KocCommentResponse(
    val commentDetailDataList: List<KocCommentDetail>?,
    val pagination: KocPagination?,
)
