package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.utils.TutorialHelper

/**
 * Records when the onboarding tutorial was last shown.
 */
internal class MyPageLandingFragmentOnCreateViewTutorialStateClosure2x1x1x2x1x1x1 : suspend () -> Unit {
    override suspend fun invoke() {
        TutorialHelper.saveMyPageOnboardingLastShow()
    }
}
