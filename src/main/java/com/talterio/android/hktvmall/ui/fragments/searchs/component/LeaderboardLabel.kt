/*
 * Shows a one-line tappable rank and leaderboard name on a tinted rounded background, or draws
 * nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * The product's rank on a leaderboard, e.g. "TOP 3 Snacks"; nothing is drawn when the category is
 * not matched or the product has no leaderboard.
 */
@Composable
fun LeaderboardLabel(
    isCategoryMatched: Boolean,
    leaderboardName: String?,
    rank: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning early emits no composable, so the label takes no space; the check also smart-casts
    // leaderboardName to non-null for the text below.
    if (!isCategoryMatched || leaderboardName.isNullOrEmpty()) return
    // A null or empty rank is dropped from the join: "TOP 3" and "Snacks" give "TOP 3 Snacks",
    // while a null rank gives just "Snacks".
    Text(
        text = listOfNotNull(rank?.takeIf { it.isNotEmpty() }, leaderboardName).joinToString(" "),
        color = Color(0xFF9A6B00),
        fontSize = 11.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier
            .background(Color(0xFFFFF4D6), RoundedCornerShape(2.dp))
            .clickableNoRipple { onClick() }
            .padding(horizontal = 4.dp, vertical = 1.dp),
    )
}
