/*
 * Wraps a back callback as a no-argument click handler for the top bar.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

internal class PostDetailTopBarBackClick(private val onBack: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Forwards the back action unchanged.
        onBack()
    }
}
