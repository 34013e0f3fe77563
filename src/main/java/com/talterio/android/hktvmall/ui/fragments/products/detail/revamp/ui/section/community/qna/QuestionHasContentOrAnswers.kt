/*
 * Filter predicate for Q&A lists, which QuestionsCard passes to filter. For example, content ""
 * with answerTotalCount 2 is kept, because the count is above zero.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer.QAData

// A question is kept when it has text or at least one answer.
internal object QuestionHasContentOrAnswers : (QAData) -> Boolean {
    /**
     * With null or empty content and a null or zero answer count, the question is dropped.
     */
    override fun invoke(it: QAData): Boolean {
        return (!it.content.isNullOrEmpty() || (it.answerTotalCount ?: 0) > 0)
    }
}
