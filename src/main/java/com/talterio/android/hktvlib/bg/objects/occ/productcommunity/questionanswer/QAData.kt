/*
 * Models one question-and-answer entry decoded from JSON with kotlinx.serialization, along with
 * its answers, author, statistics and images; an explicit JSON null decodes to null in every
 * field.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityImage
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityStatistics
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityUserInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys _id, answer and content map to private or renamed properties, so callers read the
 * text only through content, which returns answer whenever it is non-null.
 */
@Serializable
data class QAData(
        val date: String?,
        val answerTotalCount: Int?,
        val answerList: List<Answer>?,
        @SerialName("_id")
        val id: String?,
        val user: CommunityUserInfo?,
        @SerialName("answer")
        private val answer: String?,
        @SerialName("content")
        private val rawContent: String?,
        val statistics: CommunityStatistics?,
        val images: List<CommunityImage>?,
        val answererStatus: AnswerStatus?
) {
        // Prefers the answer text, falling back to the question content
        val content: String?
                get() = answer ?: rawContent
}
