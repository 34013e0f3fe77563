/*
 * Defines the two Q&A user actions: view all for a nullable product, or open one question by
 * nullable id.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna

import com.talterio.android.hktvlib.bg.objects.OCCProduct

sealed interface QAAction {
    data class OnClickViewAll(val sku: OCCProduct?) : QAAction

    data class OnClickQuestion(val questionId: String?) : QAAction
}
