/*
 * Binds one user to the follow button callback, so calling it with no arguments passes that stored
 * user to the follow handler.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData

internal class FollowingListUserRowFollowClick(
    private val onFollowClick: (KocRelatedUserData) -> Unit,
    private val user: KocRelatedUserData,
) : () -> Unit {
    override fun invoke() {
        onFollowClick(user)
    }
}
