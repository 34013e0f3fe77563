/*
 * Sends the MyPage root screen-view analytics event each time a launcher runs this suspend block,
 * taking its context from the fragment's activity; nothing is returned or stored.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageAnalytics
import kotlinx.coroutines.CoroutineScope

/**
 * Notes analytics that the MyPage root screen is visible.
 */
internal class MyPageScreenViewPing(
    private val fragment: MyPageLandingFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs as a suspend block, so the ping is sent each time the enclosing launcher starts this
     * block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        MyPageAnalytics.ViewScreenMyPage.ping(fragment.fragmentActivity)
    }
}
