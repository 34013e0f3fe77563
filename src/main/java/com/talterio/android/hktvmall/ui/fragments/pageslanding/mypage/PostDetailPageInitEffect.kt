/*
 * Suspending effect that starts the page by sending an Init action with the fragment's post uuid
 * to its view model; the scope argument is unused.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlinx.coroutines.CoroutineScope

/**
 * Initializes the post detail with the fragment's post UUID
 */
class PostDetailPageInitEffect(
    private val fragment: PostDetailPageFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * When postUuid is null, no Init action is sent and the page stays in its initial state.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.postUuid?.let {
            fragment.viewModel.onAction(PostDetailPageAction.Init(it))
        }
    }
}
