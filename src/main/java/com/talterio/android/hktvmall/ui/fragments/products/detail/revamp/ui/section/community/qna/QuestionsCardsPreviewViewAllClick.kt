/*
 * A singleton () -> Unit whose invoke returns at once; every caller shares the one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna

/**
 * No-op view-all handler for previews.
 */
internal object QuestionsCardsPreviewViewAllClick : () -> Unit {
    override fun invoke() {}
}
