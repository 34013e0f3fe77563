/*
 * Empty click callback passed to QuestionCard in its preview.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna

/**
 * No-op click handler for previews.
 */
internal object QuestionCardPreviewClick : () -> Unit {
    override fun invoke() {}
}
