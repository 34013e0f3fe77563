package com.talterio.android.hktvmall.ui.fragments.post.details

/**
 * Stands in for a click callback so the comment item preview can be built without a real handler.
 */
internal object PostCommentItemPreviewAuthorClick : () -> Unit {
    // No-op callback used by the comment item preview.
    override fun invoke() {

    }
}
