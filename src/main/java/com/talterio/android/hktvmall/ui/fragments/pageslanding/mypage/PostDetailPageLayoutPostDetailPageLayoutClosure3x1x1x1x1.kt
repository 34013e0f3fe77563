package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

internal class PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x1x1(private val onBack: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Forwards the back action unchanged.
        onBack()
    }
}
