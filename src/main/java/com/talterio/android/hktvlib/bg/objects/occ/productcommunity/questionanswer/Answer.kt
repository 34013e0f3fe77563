package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityImage
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityStatistics
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityUserInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One answer in a question's answerList; every field may be absent.
 */
@Serializable
data class Answer(
    @SerialName("_id")
    val id: String?,
    val date: String?,
    val content: String?,
    val user: CommunityUserInfo?,
    val statistics: CommunityStatistics?,
    val images: List<CommunityImage>?,
    val answererStatus: AnswerStatus?,
)
