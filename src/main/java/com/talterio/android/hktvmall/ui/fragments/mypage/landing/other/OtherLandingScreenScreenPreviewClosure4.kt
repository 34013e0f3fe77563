package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction

/**
 * No-op profile-area handler; every action is ignored.
 */
internal object OtherLandingScreenScreenPreviewClosure4 : (ProfileAreaAction) -> Unit {
    override fun invoke(it: ProfileAreaAction) {}
}
