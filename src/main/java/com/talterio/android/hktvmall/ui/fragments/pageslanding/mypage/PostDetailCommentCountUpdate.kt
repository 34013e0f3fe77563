/*
 * Callback that writes a received comment count into the view model's UI state flow, replacing
 * only the totalCommentCount field.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlinx.coroutines.flow.update

/**
 * Stores the received comment count in the UI state.
 **/
class PostDetailCommentCountUpdate(
    private val model: PostDetailPageViewModel
): (Int) -> Unit {
    /**
     * Any Int is stored as it is; a zero or negative count is not filtered.
     */
    override fun invoke(count: Int) {
        // update applies the copy atomically, so concurrent writers to the UI state never
        // overwrite each other; only totalCommentCount changes, every other field is kept.
        model._uiState.update {
            it.copy(
                totalCommentCount = count
            )
        }
    }
}
