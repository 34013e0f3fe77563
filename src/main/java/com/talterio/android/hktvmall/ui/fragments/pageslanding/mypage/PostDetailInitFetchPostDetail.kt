/*
 * Suspending step that loads the post detail for the uuid carried by an Init action. It is
 * separate from the comment fetch closure, so each fetch can run in its own coroutine.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the post detail for the uuid of an Init action.
 **/
class PostDetailInitFetchPostDetail(
    private val model: PostDetailPageViewModel,
    private val action: PostDetailPageAction,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws ClassCastException unless the action is an Init, so this closure must
        // only be built for Init actions.
        model.fetchPostDetail((action as PostDetailPageAction.Init).uuid)
    }
}
