/*
 * Wraps a follow callback as a no-argument click handler for the top bar.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

internal class PostDetailTopBarFollowClick(private val onFollowUser: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Forwards the follow action unchanged.
        onFollowUser()
    }
}
