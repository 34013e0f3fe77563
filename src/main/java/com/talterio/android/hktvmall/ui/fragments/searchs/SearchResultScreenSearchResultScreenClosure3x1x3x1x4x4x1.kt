package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Forwards a tap on the leaderboard.
 */
internal class SearchResultScreenSearchResultScreenClosure3x1x3x1x4x4x1(
    private val onLeaderboardClick: (OCCProduct) -> Unit,
) : (OCCProduct) -> Unit {
    override fun invoke(it: OCCProduct) {
        onLeaderboardClick(it)
    }
}
