/*
 * A composable function object that shows a leaderboard stat built from the rank, name and
 * subcategory it captures.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import layout.Segment

import androidx.compose.runtime.Composable

internal class FloatingProductStatCardFloatingProductStatCardSectionClosure2x1x2(
    private val leaderboardRank: Int?,
    private val leaderboardName: String?,
    private val leaderboardSubCat: String?
) : @Composable (Segment) -> Unit {
    @Composable
    override fun invoke(scope: Segment) {
        // A null rank draws nothing at all, while a null name or subcategory is passed on as is.
        leaderboardRank?.let {
            ProductLeaderboardStat(
                leaderboardName = leaderboardName,
                leaderboardSubCat = leaderboardSubCat,
                leaderboardRank = it
            )
        }
    }
}
