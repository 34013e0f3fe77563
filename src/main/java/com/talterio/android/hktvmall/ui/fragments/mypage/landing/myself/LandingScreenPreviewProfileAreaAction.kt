/*
 * Stands in for the ProfileAreaAction callback in landing screen previews, so a preview can pass
 * it without a view model.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction

/**
 * A noop implementation for ProfileAreaAction lambdas
 * */
internal object LandingScreenPreviewProfileAreaAction : (ProfileAreaAction) -> Unit {
    override fun invoke(it: ProfileAreaAction) {}
}
