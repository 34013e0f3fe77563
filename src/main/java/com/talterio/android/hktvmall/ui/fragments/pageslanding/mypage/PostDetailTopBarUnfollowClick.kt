/*
 * Wraps an unfollow callback as a no-argument click handler for the top bar.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

internal class PostDetailTopBarUnfollowClick(private val onUnFollowUser: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Forwards the unfollow action unchanged.
        onUnFollowUser()
    }
}
