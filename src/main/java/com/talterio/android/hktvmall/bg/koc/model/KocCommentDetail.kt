/*
 * Serializable comment record holding the author account, identifier, text, like state, counts,
 * publish time and a nested main comment, with every field nullable.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocCommentDetail(
    val accountData: KocCommentAccount?,
    val commentUUid: String?,
    val content: String?,
    val likeCount: Int?,
    val liking: Boolean?,
    val parentCommentCount: Int?,
    val commentMainData: KocCommentMainData?,
    val publishedDateTime: Long?,
) {
    companion object {
        /**
         * Builds a fixed instance whose strings equal their field names, whose counts and
         * timestamp are zero and whose liking is false, taking the nested account and main comment
         * from their own mock builders.
         */
        fun mock(): KocCommentDetail {
            return KocCommentDetail(
                accountData = KocCommentAccount.mock(),
                commentUUid = "commentUUid",
                content = "content",
                likeCount = 0,
                liking = false,
                parentCommentCount = 0,
                commentMainData = KocCommentMainData.mock(),
                publishedDateTime = 0L
            )
        }
    }
}
