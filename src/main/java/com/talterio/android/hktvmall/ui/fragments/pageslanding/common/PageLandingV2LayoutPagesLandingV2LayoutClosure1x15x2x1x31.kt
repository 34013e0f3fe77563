package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall.PostListItem

/**
 * Item content of a single KOC post in the grid.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x31(
    private val postPagingItems: LazyPagingItems<KocPost>?,
    private val onKocContentUiAction: (KocSectionUiAction) -> Unit
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {
    /**
     * The index comes from the grid, so it must be within postPagingItems' current item count.
     */
    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope, index: Int) {
        // get() on LazyPagingItems also signals paging that this index was accessed, which can
        // trigger loading the next page. A null list or an unloaded placeholder yields null.
        val post = postPagingItems?.get(index)
        // A null post renders nothing, leaving an empty cell rather than a placeholder.
        if (post != null) {
            PostListItem(post, Modifier.fillMaxWidth(), onKocContentUiAction)
        }
    }
}
