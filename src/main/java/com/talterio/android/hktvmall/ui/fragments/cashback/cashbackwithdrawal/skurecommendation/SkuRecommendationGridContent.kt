/*
 * Fills a staggered grid with the recommended SKU list and turns row clicks into screen actions. A
 * product click first requests navigation to the product detail, then sends a select-item ping
 * with the row index. A promotion click only requests the promotion action and sends no ping.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * emitPing is a State holding the callback. Its value is read at click time, so a newer callback
 * set after the grid was built is the one that runs.
 */
internal class SkuRecommendationGridContent(
        private val lazyPagingItems: LazyPagingItems<OCCProduct>?,
        private val onScreenAction: (SkuRecommendationScreenAction) -> Unit,
        private val emitPing: State<(SkuRecommendationPingKafkaEvent) -> Unit>
) : (LazyStaggeredGridScope) -> Unit {

    /**
     * Adds the recommended SKU rows to the list. When the paging items are null, nothing is added.
     */
    override operator fun invoke(source: LazyStaggeredGridScope) {
        if (lazyPagingItems != null) {
            source.recommendedSkuListItems(
                    lazyPagingItems = lazyPagingItems,
                    onProductClick = { occProduct: OCCProduct, index: Int ->
                        onScreenAction(SkuRecommendationScreenAction.NavigateToProductDetail(occProduct))
                        emitPing.value(SkuRecommendationPingKafkaEvent.PingSelectItem(occProduct, index))
                    },
                    onPromotionClick = { occProduct: OCCProduct ->
                        onScreenAction(SkuRecommendationScreenAction.PromotionClick(occProduct))
                    },
                    modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
