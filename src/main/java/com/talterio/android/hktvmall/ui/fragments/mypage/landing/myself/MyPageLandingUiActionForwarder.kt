/*
 * Sends every landing screen UI action to MyPageLandingViewModel.onAction, so the screen can be
 * given a plain function in place of the view model.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingViewModel

internal class MyPageLandingUiActionForwarder(private val receiver: Any?) : (MyPageLandingUiAction) -> Unit {
    /**
     * The receiver must be a MyPageLandingViewModel: any other object, or null, makes this cast
     * throw on the first action.
     */
    override fun invoke(action: MyPageLandingUiAction) {
        (this.receiver as MyPageLandingViewModel).onAction(
            action,
        )
    }
}
