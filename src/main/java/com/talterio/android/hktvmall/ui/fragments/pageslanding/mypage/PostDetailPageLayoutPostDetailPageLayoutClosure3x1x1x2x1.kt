package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

internal class PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x2x1(private val onFollowUser: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Forwards the follow action unchanged.
        onFollowUser()
    }
}
