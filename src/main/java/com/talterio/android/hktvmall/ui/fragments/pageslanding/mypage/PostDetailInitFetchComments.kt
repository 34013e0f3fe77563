/*
 * Suspending step that starts the comment fetch for a page Init action, taking the post uuid from
 * the action it holds.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the comments for the uuid of an Init action.
 **/
class PostDetailInitFetchComments(
    private val model: PostDetailPageViewModel,
    private val action: PostDetailPageAction,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An unchecked cast: any action other than Init throws ClassCastException here before the
        // comments fetch starts.
        val initAction = action as PostDetailPageAction.Init
        // The scope argument is not used; the fetch runs in whatever coroutine invokes this.
        model.fetchComments(initAction.uuid)
    }
}
