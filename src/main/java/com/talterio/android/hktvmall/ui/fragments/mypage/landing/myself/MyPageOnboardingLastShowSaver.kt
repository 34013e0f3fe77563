/*
 * Suspendable wrapper that hands off to TutorialHelper to save the onboarding last-show record; it
 * holds no state of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.utils.TutorialHelper

/**
 * Records when the onboarding tutorial was last shown.
 */
internal class MyPageOnboardingLastShowSaver : suspend () -> Unit {
    override suspend fun invoke() {
        TutorialHelper.saveMyPageOnboardingLastShow()
    }
}
