/*
 * No-argument callback that reads the fragment's targetUserId at the moment it is invoked, not at
 * construction, and passes it to ShareManager.shareKocUser.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.utils.ShareManager

class OtherPortalShareKocUserAction(private val shareManager: ShareManager, private val fragment: OtherPortalFragment): () -> Unit {
    /**
     * Shares whatever targetUserId holds, which may be an empty string.
     */
    override fun invoke() {
        shareManager.shareKocUser(fragment.targetUserId)
    }
}
