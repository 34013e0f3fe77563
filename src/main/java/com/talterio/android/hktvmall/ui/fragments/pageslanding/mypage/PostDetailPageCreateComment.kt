/*
 * Two-argument callback that builds a CreateComment action from an id and comment text and sends
 * it to the fragment's view model without checking either string.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

internal class PostDetailPageCreateComment(
    private val fragment: PostDetailPageFragment
) : Lambda<Unit>(2), (String, String) -> Unit {
    /**
     * Sends the id and comment text unchanged to the view model as a create action.
     */
    override fun invoke(id: String, comment: String) {
        fragment.viewModel.onAction(PostDetailPageAction.CreateComment(id, comment))
    }
}
