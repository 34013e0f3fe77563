/*
 * Wraps content in a Box whose nested scroll connection reads the vertical scroll each child
 * actually consumed and turns its sign into a direction held in remembered state. A LaunchedEffect
 * keyed on that state reports to the caller, so the callback fires once on first composition with
 * NONE and again only when the direction changes.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.talterio.android.hktvmall.ui.compose.ScrollDirection

/**
 * Container that intercepts nested scroll events to determine if the scroll direction is up or down
 */
@Composable
fun AppNestedScrollContainer(
    onScrollDirectionChanged: (scrollDirection: ScrollDirection) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    var lastScrollDirection by remember { mutableStateOf(ScrollDirection.NONE) }

    // Keying on the direction means repeated scroll events in the same direction do not call the
    // callback again.
    LaunchedEffect(lastScrollDirection) {
        onScrollDirectionChanged(lastScrollDirection)
    }

    // Remembered without keys, so one connection object survives recomposition and keeps writing
    // the same state.
    val connection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // For example, consumed.y of -12 gives DOWN, 5 gives UP, and 0 (no vertical scroll
                // consumed) resets to NONE.
                if (consumed.y < 0) {
                    lastScrollDirection = ScrollDirection.DOWN
                } else if (consumed.y > 0) {
                    lastScrollDirection = ScrollDirection.UP
                } else {
                    lastScrollDirection = ScrollDirection.NONE
                }
                // Returning zero leaves the leftover scroll for any outer parent to receive.
                return Offset.Zero
            }
        }
    }

    Box(
        modifier = modifier
            .nestedScroll(connection)
    ) {
        // Scrollables inside content send their nested scroll events up through this Box's
        // connection.
        content()
    }
}
