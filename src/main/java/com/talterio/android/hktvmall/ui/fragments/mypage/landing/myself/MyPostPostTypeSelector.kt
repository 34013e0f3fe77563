/*
 * Forwards a post-type choice on the user's own MyPage to the fragment's view model as a
 * SelectMyPostPostType action; any state change then comes from the view model, not from this
 * callback.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiAction

/**
 * Wraps the chosen post type in a SelectMyPostPostType action for the fragment's view model.
 */
internal class MyPostPostTypeSelector(
    private val fragment: MyPageLandingFragment,
) : (KocPostType) -> Unit {
    override fun invoke(postType: KocPostType) {
        fragment.viewModel.onAction(
            MyPageLandingUiAction.SelectMyPostPostType(
                postType,
            ),
        )
    }
}
