/*
 * Wraps one page of question-and-answer entries decoded from JSON.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityPagination
import kotlinx.serialization.Serializable

/**
 * The data list must be non-null, while pagination may be null.
 */
@Serializable
data class QAResponse(
        val data: List<QAData>,
        val pagination: CommunityPagination?
)
