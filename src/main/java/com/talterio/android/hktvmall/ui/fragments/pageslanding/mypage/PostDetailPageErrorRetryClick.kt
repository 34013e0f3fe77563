/*
 * Retry action for the error layout that sends a Refresh action with the fragment's post uuid to
 * the view model.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

internal class PostDetailPageErrorRetryClick(private val fragment: PostDetailPageFragment) : Lambda<Unit>(0),
    (() -> Unit) {
    override fun invoke() {
        // Same refresh as the other handler: no action is sent without a post uuid.
        fragment.postUuid?.let { postUuid ->
            fragment.viewModel.onAction(PostDetailPageAction.Refresh(postUuid))
        }
    }
}
