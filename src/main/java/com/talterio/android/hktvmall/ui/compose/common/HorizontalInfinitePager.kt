/*
 * Makes a horizontal pager appear to loop over a finite set of pages. HorizontalInfinitePager
 * drives HorizontalPager with the state's internal pager state. It reduces each page index modulo
 * pageCount before calling pageContent, so the content sees only wrapped indices. When a scroll
 * ends, it moves the pager back to that wrapped page. rememberInfinitePagerState keeps the state
 * through its Saver and refreshes the page-count lambda on each recomposition.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HorizontalInfinitePager(state: InfinitePagerState, modifier: Modifier = Modifier, contentPadding: PaddingValues = PaddingValues(0.dp), pageSize: PageSize = PageSize.Fill, beyondBoundsPageCount: Int = 0, pageSpacing: Dp = 0.dp, verticalAlignment: Alignment.Vertical = Alignment.CenterVertically, flingBehavior: TargetedFlingBehavior = PagerDefaults.flingBehavior(state = state.internalPagerState), userScrollEnabled: Boolean = true, reverseLayout: Boolean = false, key: ((page: Int) -> Any)? = null, pageNestedScrollConnection: NestedScrollConnection = PagerDefaults.pageNestedScrollConnection(state.internalPagerState, Orientation.Horizontal), pageContent: @Composable (page: Int) -> Unit) {
  // Used as the effect key, so the effect restarts each time scrolling starts or stops.
  val isScrollInProgress = state.internalPagerState.isScrollInProgress
  // Once scrolling stops, jump to the current page wrapped by the page count
  LaunchedEffect(isScrollInProgress) {
    if (!isScrollInProgress) {
      // With 5 pages and the pager settled on page 7, this scrolls to page 2, which shows the same
      // content.
      state.scrollToPage(state.internalPagerState.currentPage % state.pageCount)
    }
  }
  // The key lambda receives the raw page index, not the wrapped one.
  HorizontalPager(state = state.internalPagerState, modifier = modifier, contentPadding = contentPadding, pageSize = pageSize, beyondViewportPageCount = beyondBoundsPageCount, pageSpacing = pageSpacing, verticalAlignment = verticalAlignment, flingBehavior = flingBehavior, userScrollEnabled = userScrollEnabled, reverseLayout = reverseLayout, key = key, pageNestedScrollConnection = pageNestedScrollConnection) { page ->
    pageContent(page % state.pageCount)
  }
}

/**
 * Create and [remember] a [InfinitePagerState] for a pager with the given [pageCount].
 *
 * @param initialPage The pager's initial page to be displayed.
 * @param pageCount The amount of pages to display in this pager.
 */
@Composable
fun rememberInfinitePagerState(initialPage: Int = 0, pageCount: () -> Int): InfinitePagerState = rememberSaveable(saver = InfinitePagerState.Saver) {
  // Runs only when nothing is remembered or restored. The also step then replaces the stored
  // pageCount lambda on every recomposition, so the newest one is used.
  InfinitePagerState(initialPage, pageCount)
}.also { it.pageCountState.value = pageCount }
