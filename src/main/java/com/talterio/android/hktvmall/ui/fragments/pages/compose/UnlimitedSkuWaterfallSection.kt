/*
 * Adds the unlimited waterfall's product cells and its footer to a lazy staggered grid. Each
 * loaded product becomes a single-lane UnlimitedSkuItem, and its click reports the product
 * together with its grid index. After the cells, the append load state picks the footer. A loading
 * row spans the full width while the next page is loading, and a message row appears once
 * pagination has ended. No footer is shown on error, and nothing at all is added when no paging
 * items are given.
 */
package com.talterio.android.hktvmall.ui.fragments.pages.compose

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.binding.PageLoadingCellBinding
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode

fun LazyStaggeredGridScope.unlimitedSkuWaterfallSection(
    themeColor: Color,
    components: Component.UnlimitedSkuWaterfall,
    lazyPagingItems: LazyPagingItems<OCCProduct>? = null,
    modifier: Modifier = Modifier,
    onProductClick: (product: OCCProduct, index: Int) -> Unit
) {
    // The local name shadows the parameter; with no paging items the section adds no rows.
    val lazyPagingItems = lazyPagingItems ?: return

    // Every slot up to itemCount becomes a cell, but a null slot renders empty content.
    items(
        count = lazyPagingItems.itemCount,
        span = { StaggeredGridItemSpan.SingleLane },
    ) { index ->
        lazyPagingItems[index]?.let { product ->
            UnlimitedSkuItem(
                themeColor = themeColor,
                item = UnlimitedSkuContent(product),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                onItemClick =  {
                    onProductClick(product, index)
                }
            )
        }
    }
    // Only the append state decides the footer, so refresh or prepend states have no effect here.
    when (val state = lazyPagingItems.loadState.append) {
        is LoadState.Error -> {}
        // While the next page loads, a full-width loading row follows the product cells.
        LoadState.Loading -> {
            item(
                span = StaggeredGridItemSpan.FullLine,
                content = ComposableSingletons.UnlimitedSkuWaterfallSectionKt.loadingFooter,
            )
        }
        is LoadState.NotLoading -> {
            // Footer message once the last page has been loaded
            if (state.endOfPaginationReached) {
                // A message row is added only when the end has been reached, not on every idle
                // state.
                item(
                    span = StaggeredGridItemSpan.FullLine,
                ) {
                    // The string is read here in composable scope, because the factory lambda
                    // below is not composable.
                    val footerMsg = stringResource(R.string.mainland_footer_message)
                    // All view setup happens in the factory and there is no update block, so the
                    // color and message are set once, when the view is inflated.
                    AndroidViewBinding(
                        factory = { inflater, parent, attachToParent ->
                            PageLoadingCellBinding
                                .inflate(inflater, parent, attachToParent)
                                .apply {
                                    pbLoading.visibility = View.GONE
                                    vFooter.apply {
                                        visibility = View.VISIBLE
                                        // The background comes from the component's main color
                                        // code, with Color.Transparent passed as the fallback.
                                        setBackgroundColor(
                                            getColorFromApiColorCode(
                                                components.bgColor?.main,
                                                Color.Transparent
                                            ).toArgb()
                                        )
                                    }
                                    msgContainer.visibility = View.VISIBLE
                                    msgText.apply {
                                        visibility = View.VISIBLE
                                        text = footerMsg
                                    }
                                }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }
            }
        }
    }
}
