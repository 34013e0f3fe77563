package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A grid that is not lazy, for use inside scrolling parents: the items are laid out in rows of
 * [columnSize] equal-width cells; a last row that is not full keeps its cells at the same width.
 * [content] gets each item's index in [itemList] and the item.
 */
@Composable
fun <T> VerticalGrid(
    itemList: List<T>,
    columnSize: Int,
    modifier: Modifier = Modifier,
    content: @Composable (Int, T) -> Unit,
) {
    Column(modifier = modifier) {
        // chunked needs columnSize above 0 and throws IllegalArgumentException otherwise. For
        // example, 5 items in 3 columns give rows [0, 1, 2] and [3, 4].
        itemList.chunked(columnSize).forEachIndexed { rowIndex, rowItems ->
            Row {
                for (column in 0 until columnSize) {
                    // An empty cell still takes its weight, which keeps the cells of a short last
                    // row at full width.
                    Box(modifier = Modifier.weight(1f)) {
                        if (column < rowItems.size) {
                            content(rowIndex * columnSize + column, rowItems[column])
                        }
                    }
                }
            }
        }
    }
}
