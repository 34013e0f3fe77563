/*
 * Binds one user to a row click callback, so calling it with no arguments passes that stored user
 * on.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData

internal class FollowingListUserRowClick(
    private val onUserClick: (KocRelatedUserData) -> Unit,
    private val user: KocRelatedUserData,
) : () -> Unit {
    override fun invoke() {
        onUserClick(user)
    }
}
