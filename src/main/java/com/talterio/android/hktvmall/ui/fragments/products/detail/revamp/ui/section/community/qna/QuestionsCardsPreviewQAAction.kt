/*
 * A singleton (QAAction) -> Unit whose invoke discards its argument, so every use passes the same
 * instance.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna

/**
 * Preview handler that ignores every Q&A action.
 */
internal object QuestionsCardsPreviewQAAction : (QAAction) -> Unit {
    override fun invoke(it: QAAction) {}
}
