package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

internal class PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x3x1(private val onUnFollowUser: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Forwards the unfollow action unchanged.
        onUnFollowUser()
    }
}
