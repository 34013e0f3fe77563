package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x2(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val uiState: State<PagesLandingV2UiState>,
    private val viewModel: PagesLandingV2ViewModel,
    private val pageCode: String,
    private val landingSections: MutableState<List<PagesLandingV2Section>>,
) : suspend (CoroutineScope) -> Unit {
    // Loads more page components once the last visible section is near the end of the loaded ones
    override suspend fun invoke(scope: CoroutineScope) {
        // Re-checks whenever visible items or the UI state change, so a load that finishes while
        // idle still triggers the next page.
        combine(
            snapshotFlow { lazyStaggeredGridState.layoutInfo.visibleItemsInfo },
            snapshotFlow { uiState.value }
        ) { visibleItem: List<LazyStaggeredGridItemInfo>, state ->
            val lastVisibleItemIndex = visibleItem.lastOrNull()?.index
            // Grid items map one to one onto landingSections, so the grid index is used directly
            // as a list index.
            val sectionIndex = lastVisibleItemIndex?.let {
                landingSections.value.getOrNull(it)
            }?.let { it as? PageComponentSection }?.pageComponentIndex
            val totalSize = state.pageComponents?.size
            if (totalSize != null &&
                sectionIndex != null &&
                sectionIndex + 1 + viewModel.pageComponentsPageSize >= totalSize
            ) {
                // May fire several times while the condition holds.
                viewModel.lazyLoadPageComponents(pageCode)
            }
        }
            .launchIn(scope)
    }
}
