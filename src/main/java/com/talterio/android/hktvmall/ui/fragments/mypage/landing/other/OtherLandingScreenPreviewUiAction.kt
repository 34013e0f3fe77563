/*
 * Stateless landing-page handler shared as one object, so every OtherPageLandingUiAction passed is
 * dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPageLandingUiAction

/**
 * No-op landing-page action handler; every action is ignored.
 */
internal object OtherLandingScreenPreviewUiAction : (OtherPageLandingUiAction) -> Unit {
    override fun invoke(it: OtherPageLandingUiAction) {}
}
