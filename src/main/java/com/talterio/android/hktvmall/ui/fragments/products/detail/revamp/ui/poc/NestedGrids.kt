/*
 * Builds a two-lane staggered grid of twenty tiles in which item 5 spans the full width and holds
 * a 300dp-tall, three-column grid of fifty tiles, so one scrolling list sits inside another. A
 * NestedScrollConnection attached to the inner grid reads the inner grid's state to tell whether
 * it rests at its first or last row. Its pre-scroll step returns zero in every case, so the inner
 * grid always sees the delta first. Its post-scroll step claims leftover content-forward movement
 * once the inner grid has reached its end.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.poc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.ui.graphics.Color

@Composable
@Suppress("unused", "SpellCheckingInspection")
private fun NestedGrids() {
    // Both states are created here so the scroll connection can read the inner grid's position.
    val outerGridState = rememberLazyStaggeredGridState()
    val innerGridState = rememberLazyGridState()
    // remember keeps one connection object across recompositions; it reads innerGridState, which
    // is also remembered, so each call sees the live inner position.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // True only when item 0 is first and not scrolled at all; index 0 with offset 12
                // counts as not at top.
                val isInnerGridAtTop = innerGridState.firstVisibleItemIndex == 0 && innerGridState.firstVisibleItemScrollOffset == 0
                return when {
                    // From bottom to top
                    available.y > 0 && isInnerGridAtTop -> {
                        Offset.Zero
                    }

                    else -> Offset.Zero
                }
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // An empty grid has no visible item, so lastOrNull gives null and the check is
                // false. With 50 items the last index is 49, and the grid counts as at bottom only
                // when item 49 is visible and offset.y plus its height does not pass
                // viewportEndOffset.
                val isInnerGridAtBottom = innerGridState.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                    it.index == innerGridState.layoutInfo.totalItemsCount - 1 &&
                        it.offset.y + it.size.height <= innerGridState.layoutInfo.viewportEndOffset
                } ?: false

                return when {
                    // From top to bottom
                    available.y < 0 && isInnerGridAtBottom -> {
                        // Returning all of the negative leftover marks it consumed, so ancestors
                        // such as the outer staggered grid get none of that remainder.
                        Offset(x = 0f, y = available.y)
                    }

                    else -> Offset.Zero
                }
            }
        }
    }
    LazyVerticalStaggeredGrid(
        state = outerGridState,
        columns = StaggeredGridCells.Fixed(2),
        modifier = Modifier.fillMaxWidth()
    ) {
        items(20, span = {
            when (it) {
                // Only item 5 spans the full line, and it is the item that holds the inner
                // grid. Every other item takes a single lane.
                5 -> StaggeredGridItemSpan.FullLine
                else -> StaggeredGridItemSpan.SingleLane
            }
        }) { outerIndex ->
            if (outerIndex == 5) {
                // Test nested grid here
                Box(modifier = Modifier
                    .height(300.dp)) {
                    // The 300dp box gives this grid a bounded viewport inside the outer scroll,
                    // and the nestedScroll modifier lets the connection see the grid's deltas
                    // before and after it consumes them.
                    LazyVerticalGrid(
                        state = innerGridState,
                        columns = GridCells.Fixed(3),
                        modifier = Modifier.fillMaxWidth().nestedScroll(nestedScrollConnection)
                    ) {
                        items(50) {
                            Box(modifier = Modifier
                                .padding(4.dp)
                                .background(color = Color.Gray)
                                .height(60.dp)) {
                                Text("Inner $it")
                            }
                        }
                    }
                }

            } else {
                // Ordinary outer tiles take one lane each and are 100dp tall.
                Box(modifier = Modifier
                    .padding(4.dp)
                    .height(100.dp)
                    .background(color = Color.LightGray)) {
                    Text("Outer $outerIndex")
                }
            }
        }
    }
}
