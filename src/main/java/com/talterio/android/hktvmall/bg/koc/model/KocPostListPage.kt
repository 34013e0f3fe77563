/*
 * Serializable page pairing a nullable list of posts with nullable pagination data.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocPostListPage(
    val myPagePostList: List<KocPost>?,
    val pagination: KocPagination?
)
