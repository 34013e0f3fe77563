/*
 * Draws the topic tabs above a user's post list as a stateless Compose row. The caller owns the
 * selected index and must pass the index reported by a tap back in for the underline and the bold
 * text to move.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Scrollable row of post topic names with the selected one underlined; a tap reports the index of
 * the tapped topic.
 */
@Composable
fun PostTopicBar(
    topics: List<String>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onTopicTypeSelected: (Int) -> Unit,
) {
    // Needed before the clamp below: with no topics lastIndex is -1, and coerceIn(0, -1) throws
    // because its range is empty.
    if (topics.isEmpty()) return
    // Keeps the indicator lookup tabPositions[selected] in bounds. For example, with 3 topics an
    // index of 5 becomes 2 and an index of -1 becomes 0.
    val selected = selectedIndex.coerceIn(0, topics.lastIndex)
    // The empty divider draws no line under the row, so only the green indicator marks the
    // selection.
    ScrollableTabRow(
        selectedTabIndex = selected,
        modifier = modifier,
        containerColor = Color(0xFFF7F7F7),
        contentColor = Color(0xFF1C1C25),
        edgePadding = 12.dp,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[selected]),
                color = Color(0xFF00A759),
            )
        },
        divider = {},
    ) {
        // A tap only reports the index and changes nothing here. The selected tab is bold and the
        // others are normal, using the same clamped index as the indicator.
        topics.forEachIndexed { index, topic ->
            Tab(
                selected = index == selected,
                onClick = { onTopicTypeSelected(index) },
                text = {
                    Text(
                        text = topic,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = if (index == selected) FontWeight.SemiBold else FontWeight.Normal,
                        ),
                    )
                },
            )
        }
    }
}
