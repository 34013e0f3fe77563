/*
 * Supplies a profile-area action handler that accepts any action and ignores it.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction

// No-op action handler
internal object IgnoreProfileAreaAction : (ProfileAreaAction) -> Unit {
    override fun invoke(it: ProfileAreaAction) {
    }
}
