/*
 * Supplies a profile-area action handler for another user's profile that silently ignores every
 * action.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction

// No-op action handler
internal object OtherProfileAreaPreviewAction : (ProfileAreaAction) -> Unit {
    override fun invoke(it: ProfileAreaAction) {
    }
}
