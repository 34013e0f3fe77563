/*
 * Coroutine body that loads the post detail for a refresh: it takes the uuid from the Refresh
 * action and calls fetchPostDetail on the view model, ignoring the scope it is given.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the post detail for the uuid of a Refresh action.
 **/
class PostDetailRefreshFetchPostDetail(
    private val model: PostDetailPageViewModel,
    private val action: PostDetailPageAction,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws ClassCastException unless the action is a Refresh, so this closure must
        // only be built for Refresh actions.
        model.fetchPostDetail((action as PostDetailPageAction.Refresh).uuid)
    }
}
