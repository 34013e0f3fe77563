/*
 * Pull-to-refresh handler that wraps the fragment's current post uuid in a Refresh action and
 * sends it to the view model.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

/**
 * Lambda's arity of 0 matches the no-argument invoke.
 */
internal class PostDetailPageRefresh(
    private val fragment: PostDetailPageFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Refresh is skipped while the fragment has no post uuid.
        fragment.postUuid?.let { postUuid ->
            fragment.viewModel.onAction(PostDetailPageAction.Refresh(postUuid))
        }
    }
}
