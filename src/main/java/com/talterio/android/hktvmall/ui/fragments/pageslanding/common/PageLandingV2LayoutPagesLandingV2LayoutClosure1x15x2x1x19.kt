/*
 * Supplies the footer item of the staggered grid. It draws the footer from the fetching flag of
 * the lazy-loading state and from the page components of the UI state. Both are read from State
 * holders during composition, so a change in either one recomposes the footer.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.Footer

/**
 * Footer item content, showing the lazy-loading state of the page components.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x19(
    private val staggerGridHorizontalPadding: Dp,
    private val pagesComponentsLazyLoadingStateDelegate: State<PagesComponentsLazyLoadingState>,
    private val uiStateDelegate: State<PagesLandingV2UiState>,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        // Only the isFetching flag is passed, under the parameter named
        // pagesComponentsLazyLoadingState. The footer gets the same fillWidthOfParent padding
        // modifier as the SKU promotion item.
        Footer(
            pagesComponentsLazyLoadingState = pagesComponentsLazyLoadingStateDelegate.value.isFetching,
            pageComponents = uiStateDelegate.value.pageComponents,
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding),
        )
    }
}
