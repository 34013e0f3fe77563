/*
 * Supplies a profile-area action handler for the self profile that silently ignores every action.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import com.talterio.android.hktvmall.ui.fragments.mypage.ProfileAreaAction

// No-op action handler
internal object MyselfProfileAreaPreviewAction : (ProfileAreaAction) -> Unit {
    override fun invoke(it: ProfileAreaAction) {
    }
}
