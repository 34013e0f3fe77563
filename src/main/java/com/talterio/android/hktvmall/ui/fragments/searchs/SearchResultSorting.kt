/*
 * Draws a one-line bar with the result count on the left and a tappable display mode symbol on the
 * right. The caller holds the mode, and a tap only reports the next mode through onModeChange.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * The product count and the display mode switch; each tap moves to the next mode, from Large to
 * MediumGrid to SmallGrid and back to Large.
 */
@Composable
fun SearchResultSorting(
    mode: SearchResultDisplayMode,
    searchTotalCount: Int,
    onModeChange: (SearchResultDisplayMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the count all spare width, pushing the mode symbol to the end; the
        // count is formatted into the string resource with the default locale.
        Text(
            text = String.format(stringResource(R.string.search_option_product_count), searchTotalCount),
            fontSize = 12.sp,
            color = Color(0xFF666666),
            modifier = Modifier.weight(1f),
        )
        Text(
            text = when (mode) {
                SearchResultDisplayMode.Large -> "▦"
                SearchResultDisplayMode.MediumGrid -> "▤"
                SearchResultDisplayMode.SmallGrid -> "▥"
            },
            fontSize = 18.sp,
            modifier = Modifier.clickableNoRipple {
                val modes = SearchResultDisplayMode.values()
                // The when above covers three modes, so the next ordinal wraps: from ordinal 2, (2
                // + 1) % 3 = 0 picks the first mode.
                onModeChange(modes[(mode.ordinal + 1) % modes.size])
            },
        )
    }
}
