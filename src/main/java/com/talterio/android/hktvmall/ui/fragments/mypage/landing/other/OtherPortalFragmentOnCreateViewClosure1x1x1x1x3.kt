package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.utils.ShareManager

class OtherPortalFragmentOnCreateViewClosure1x1x1x1x3(private val shareManager: ShareManager, private val fragment: OtherPortalFragment): () -> Unit {
    /**
     * Shares whatever targetUserId holds, which may be an empty string.
     */
    override fun invoke() {
        shareManager.shareKocUser(fragment.targetUserId)
    }
}
