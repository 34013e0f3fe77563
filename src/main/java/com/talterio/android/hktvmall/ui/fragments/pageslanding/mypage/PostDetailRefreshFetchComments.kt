/*
 * Coroutine body for the comments half of a refresh: it unwraps the Refresh action's uuid and asks
 * the view model to fetch that post's comments, ignoring the scope it is given.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the comments for the uuid of a Refresh action.
 **/
class PostDetailRefreshFetchComments(
    private val model: PostDetailPageViewModel,
    private val action: PostDetailPageAction,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any action other than Refresh throws ClassCastException here, so the comments are never
        // fetched for a mismatched action.
        val refreshAction = action as PostDetailPageAction.Refresh
        // The comments are fetched for the uuid carried by the action, not for any uuid the view
        // model currently holds.
        model.fetchComments(refreshAction.uuid)
    }
}
