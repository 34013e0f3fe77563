/*
 * Wraps OtherPortalViewModel.onAction in a plain function value, so a composable can take a
 * callback without knowing the view model; each action passes through unchanged, in order.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPageLandingUiAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPortalViewModel

/**
 * Forwards every UI action from the composable straight to the view model.
 */
class OtherPortalUiActionForwarder(private val receiver: OtherPortalViewModel): (OtherPageLandingUiAction) -> Unit {
    override fun invoke(action: OtherPageLandingUiAction) {
        receiver.onAction(action)
    }
}
