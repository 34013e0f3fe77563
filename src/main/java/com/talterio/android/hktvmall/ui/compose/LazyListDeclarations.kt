package com.talterio.android.hktvmall.ui.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/**
 * Calculate the current scroll direction
 *
 * @param state state of the LazyListState,
 * [androidx.compose.foundation.lazy.rememberLazyListState]
 * @param threshold Define how much the scroll offset value to confirm the scroll direction
 * @return a state of the current scroll direction
 */
@Composable
fun rememberLazyListScrollDirection(
    state: LazyListState,
    threshold: Int = 0,
): State<ScrollDirection> =
    remember {
        var lastFirstIndex = 0
        var lastOffset = 0
        var lastScrollDirection = ScrollDirection.NONE
        // Holds between reads because the remember block runs once, so each recompute compares
        // against the values seen last time.
        derivedStateOf {
            val currentFirstIndex = state.firstVisibleItemIndex
            val currentOffset = state.firstVisibleItemScrollOffset

            // Index changes are checked first and win over offset, since offsets of different
            // items can't be compared. Example: index 3 to 2 is UP whatever the offsets.
            lastScrollDirection = when {
                currentFirstIndex < lastFirstIndex -> ScrollDirection.UP
                currentFirstIndex > lastFirstIndex -> ScrollDirection.DOWN
                // Offset changes count only beyond the threshold. With threshold 10 and last
                // offset 50, offset 45 keeps the previous direction, offset 39 gives UP.
                currentOffset + threshold < lastOffset -> ScrollDirection.UP
                currentOffset > lastOffset + threshold -> ScrollDirection.DOWN
                else -> lastScrollDirection
            }

            // Stored after every read, even inside the threshold, so slow steady scrolling in
            // small steps may never pass the threshold.
            lastFirstIndex = currentFirstIndex
            lastOffset = currentOffset

            // Until the first move that passes the checks, this stays NONE.
            return@derivedStateOf lastScrollDirection
        }
    }

/**
 * Calculate the current scroll direction
 *
 * @param state state of the LazyStaggeredGridState,
 * [androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState]
 * @param threshold Define how much the scroll offset value to confirm the scroll direction
 * @return a state of the current scroll direction
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun rememberLazyStaggerGridScrollDirection(
    state: LazyStaggeredGridState,
    threshold: Int = 0,
): State<ScrollDirection> =
    remember {
        var lastFirstIndex = 0
        var lastOffset = 0
        var lastScrollDirection = ScrollDirection.NONE
        derivedStateOf {
            val currentFirstIndex = state.firstVisibleItemIndex
            val currentOffset = state.firstVisibleItemScrollOffset

            // Same ordering as the list version: index changes decide first, then offset beyond
            // the threshold, otherwise the last direction is kept.
            lastScrollDirection = when {
                currentFirstIndex < lastFirstIndex -> ScrollDirection.UP
                currentFirstIndex > lastFirstIndex -> ScrollDirection.DOWN
                currentOffset + threshold < lastOffset -> ScrollDirection.UP
                currentOffset > lastOffset + threshold -> ScrollDirection.DOWN
                else -> lastScrollDirection
            }

            lastFirstIndex = currentFirstIndex
            lastOffset = currentOffset

            return@derivedStateOf lastScrollDirection
        }
    }
