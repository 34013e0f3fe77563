/*
 * A horizontally scrollable tab strip for the product detail top bar. It draws one Tab per option,
 * marks the selected one with a green indicator and bold black text, and draws a thin grey line
 * along the row's bottom edge. TopTabRow holds no state of its own: the caller supplies
 * selectedTabIndex and updates it in onSelected, which receives both the clicked index and its
 * option. Two private composables render the strip with mockOptions, selecting index 0 and index
 * 1.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.indicator

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * The height in dp is applied both to the row and to every Tab, so each tab fills the full row
 * height.
 */
const val TopTabRowHeightInDpUnit = 36

@Composable
private fun SeeTopTabRow() {
    TopTabRow(
        options = mockOptions,
        selectedTabIndex = 0,
        onSelected = { _, _ -> }
    )
}

@Composable
private fun SeeTopTabRowEn() {
    TopTabRow(
        options = mockOptions,
        selectedTabIndex = 1,
        onSelected = { _, _ -> }
    )
}

/**
 * selectedTabIndex must be a valid index into options, because the indicator reads
 * tabPositions[selectedTabIndex]; an empty list or an out-of-range index throws.
 */
@Composable
fun TopTabRow(
    options: List<TopTabOption>,
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    onSelected: (Int, TopTabOption) -> Unit
) {
    // This value sets both the stroke width and the bottom padding added after drawBehind, so tab
    // content ends above the line instead of covering it.
    val bottomLineHeight = 0.4.dp
    val edgePadding = 16.dp
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier =
        modifier
            .height(TopTabRowHeightInDpUnit.dp)
            .wrapContentHeight()
            // Thin border line along the bottom edge of the row
            .drawBehind {
                val bottomLineHeightPx =
                    bottomLineHeight.toPx()
                // The line is centred half a stroke above the bottom so the whole stroke stays
                // inside the bounds; for example, at density 2 the stroke is 0.8px, and a
                // 72px-tall row gives y = 71.6.
                val bottomLineYPos =
                    size.height - bottomLineHeightPx / 2
                drawLine(
                    color = Color(0xE6919EAB),
                    Offset(0f, bottomLineYPos),
                    Offset(size.width, bottomLineYPos),
                    strokeWidth = bottomLineHeightPx
                )
            }
            .padding(bottom = bottomLineHeight),
        edgePadding = edgePadding,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier =
                Modifier
                    .tabIndicatorOffset(tabPositions[selectedTabIndex]),
                height = 4.dp,
                color = Color(0xFF00A759)
            )
        }
    ) {
        options.forEachIndexed { index, topTabOption ->
            val selected = selectedTabIndex == index
            // Text colour is set directly in the style below, so the selected and unselected look
            // depends on that style rather than on the Tab's content colours.
            Tab(
                modifier = Modifier.height(TopTabRowHeightInDpUnit.dp),
                selectedContentColor = Color.Transparent,
                selected = selected,
                onClick = { onSelected(index, topTabOption) },
                content = {
                    val title =
                        if (topTabOption is TabShowInMockOnly) {
                            // Options of type TabShowInMockOnly show a literal title; all other
                            // options resolve nameRes as a string resource.
                            topTabOption.mockTitle
                        } else {
                            stringResource(topTabOption.nameRes)
                        }
                    Text(
                        text = title,
                        modifier = Modifier.padding(horizontal = 8.dp),
                        style =
                        TextStyle.poppins(
                            color = if (selected) Color.Black else Color(
                                0xFF8B8B8B
                            ),
                            fontSize = 14.sp,
                            fontWeight =
                            if (selected) {
                                FontWeight.Bold
                            } else {
                                FontWeight.Normal
                            }
                        )
                    )
                }
            )
        }
    }
}

/**
 * List order sets tab order, so index 1 in the second composable selects SkuOverview.
 */
private val mockOptions =
    listOf(
        TopTabOption.SkuReview(),
        TopTabOption.SkuOverview(),
        TopTabOption.SkuDetail(),
        TopTabOption.SimilarSku()
    )
