/*
 * Serializable comment with an identifier, text and author account, all nullable, used as
 * commentMainData inside KocCommentDetail.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocCommentMainData(
    val commentUUid: String?,
    val content: String?,
    val accountData: KocCommentAccount?
) {
    companion object {
        /**
         * Returns a fixed instance with field-name strings and the account from
         * KocCommentAccount.mock.
         */
        fun mock(): KocCommentMainData {
            return KocCommentMainData(
                commentUUid = "commentUUid",
                content = "content",
                accountData = KocCommentAccount.mock()
            )
        }
    }
}
