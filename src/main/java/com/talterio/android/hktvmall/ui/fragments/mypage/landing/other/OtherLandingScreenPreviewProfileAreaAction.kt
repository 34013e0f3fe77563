/*
 * Stateless profile-area handler shared as one object, so every ProfileAreaAction passed is
 * dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction

/**
 * No-op profile-area handler; every action is ignored.
 */
internal object OtherLandingScreenPreviewProfileAreaAction : (ProfileAreaAction) -> Unit {
    override fun invoke(it: ProfileAreaAction) {}
}
