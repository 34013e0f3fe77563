/*
 * Wraps an onRefresh callback in a function object of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

/**
 * Forwards to the caller's refresh handler, adding no logic of its own.
 */
internal class PostDetailPullToRefreshAction(private val onRefresh: () -> Unit) : () -> Unit {
    override fun invoke() {
        onRefresh()
    }

}
