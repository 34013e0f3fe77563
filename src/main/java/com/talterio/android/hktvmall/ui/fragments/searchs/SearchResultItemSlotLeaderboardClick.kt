/*
 * Wraps the leaderboard callback in a named class that calls it with the same product and adds
 * nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Forwards a tap on the leaderboard.
 */
internal class SearchResultItemSlotLeaderboardClick(
    private val onLeaderboardClick: (OCCProduct) -> Unit,
) : (OCCProduct) -> Unit {
    override fun invoke(it: OCCProduct) {
        onLeaderboardClick(it)
    }
}
