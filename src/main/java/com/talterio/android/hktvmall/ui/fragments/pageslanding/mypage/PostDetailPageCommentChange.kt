/*
 * Text-change callback that turns each new draft string into an UpdateComment action; the
 * fragment's view model is read on every call.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

internal class PostDetailPageCommentChange(
    private val fragment: PostDetailPageFragment
) : Lambda<Unit>(1), (String) -> Unit {
    /**
     * Forwards every edit of the comment draft text to the view model.
     */
    override fun invoke(comment: String) {
        fragment.viewModel.onAction(PostDetailPageAction.UpdateComment(comment))
    }
}
