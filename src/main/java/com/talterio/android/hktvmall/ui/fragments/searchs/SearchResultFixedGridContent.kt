/*
 * Fills a fixed-column lazy grid in a set order: a full-width banner keyed "banner", then a
 * full-width header keyed "header", then one single-column cell per paging slot. The product cells
 * get no key, so they are keyed by position. The display mode state is shared: the header writes
 * it when the user switches layout, and every product cell reads it to pick its look, so a switch
 * redraws all visible cells. Each loaded cell builds its own cart helper and listener from the
 * activity and the slot's data, and every click goes out through the callbacks held as fields.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvmall.ui.fragments.searchs.model.SearchResultBannerA
import android.app.Activity
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

// Builds the search result grid: banner row, sticky filter header, then one cell per product.
internal class SearchResultFixedGridContent(
    private val searchResultLazyPagingItems: LazyPagingItems<AlgoliaData>,
    private val columns: Int,
    private val uiState: SearchResultUiState,
    private val onBannerAClick: (SearchResultBannerA) -> Unit,
    private val totalProductCount: Int,
    private val onFilterClick: () -> Unit,
    private val onSelectFilterLabel: (AlgoliaFilterItem) -> Unit,
    private val currentDisplayModeDelegate: MutableState<SearchResultDisplayMode>,
    private val gridState: LazyGridState,
    private val staggeredState: LazyStaggeredGridState,
    private val stickyHeaderHeightPxDelegate: MutableIntState,
    private val lastAnchorDelegate: MutableState<Anchor?>,
    private val gaPingListName: String,
    private val onProductClick: (OCCProduct) -> Unit,
    private val onProductAddToWishlistClick: (OCCProduct, Int) -> Unit,
    private val onStoreClick: (OCCProduct) -> Unit,
    private val onLeaderboardClick: (OCCProduct) -> Unit,
    private val onProductTagClick: (ProductTag) -> Unit,
    private val activity: Activity?,
    private val addCartCallback: SearchAddCartCallback,
    private val notifyMeCallback: SearchNotifyMeCallback,
) : (LazyGridScope) -> Unit {
    /**
     * Banner and header each take a whole row, so products start on the third row. With columns =
     * 3, paging index 4 lands on the second product row, middle column. The index handed to the
     * wishlist callback and to the listener is this paging index, not the grid position, which is
     * 2 higher.
     */
    override fun invoke(lazyGridScope: LazyGridScope) {
        // The banner spans every column so it always sits alone above the header and products.
        lazyGridScope.item(
            key = "banner",
            span = SearchResultFixedGridBannerSpan(columns),
            content = SearchResultFixedGridBannerItem(uiState, onBannerAClick)
        )

        // The header also spans all columns and gets the shared scroll states, the display mode
        // and the anchor holder so it can switch layouts without losing position.
        lazyGridScope.item(
            key = "header",
            span = SearchResultFixedGridHeaderSpan(columns),
            content = SearchResultFixedGridHeaderItem(
                totalProductCount,
                uiState,
                onFilterClick,
                onSelectFilterLabel,
                currentDisplayModeDelegate,
                gridState,
                staggeredState,
                stickyHeaderHeightPxDelegate,
                lastAnchorDelegate
            )
        )

        // One cell per loaded paging slot, each spanning a single column; reading an index through
        // the paging items is what triggers loading of further pages.
        lazyGridScope.items(
            count = searchResultLazyPagingItems.itemCount,
            span = { GridItemSpan(1) }
        ) { index ->
            val data = searchResultLazyPagingItems[index]
            // Keyed on the item, so the cart helper is rebuilt only when the slot's data changes,
            // not on every recomposition. Without an activity there is no helper.
            val addCartHelper = remember(data) {
                // Both an activity and a loaded item are needed, and the helper is built from the
                // item itself, so a placeholder slot never gets one.
                if (activity != null && data != null) {
                    // The helper receives the same item that the cell below displays, together
                    // with the type constant as given.
                    AddCartButtonHelper(
                        activity,
                        data,
                        AddCartButtonHelper.TYPE_PRODUCT_BRIEF
                    )
                } else {
                    // A null helper turns the BMSM click below into a no-op and forces the
                    // listener to null as well.
                    null
                }
            }
            // Rebuilt whenever the helper instance changes, so the listener never points at a
            // stale helper. It stays null whenever the helper is null.
            val listener = remember(addCartHelper) {
                // This is keyed only on the helper. Because the helper changes with data, a new
                // item at this index also yields a new listener carrying the new product and this
                // index.
                if (activity != null && addCartHelper != null) {
                    // The listener gets the helper, both callbacks, the item cast to OCCProduct
                    // and the paging index, so cart and notify-me results can be tied back to this
                    // cell.
                    SearchAddToCartHelperListener(
                        addCartHelper,
                        addCartCallback,
                        notifyMeCallback,
                        data as OCCProduct,
                        index
                    )
                } else {
                    null
                }
            }

            // A slot whose page has not arrived yet yields null and draws nothing, and the
            // helper and listener above stay null for it.
            if (data != null) {
                // The wishlist flag is looked up by product id in uiState.listWishListId on each
                // composition, so a new uiState with an updated list refreshes it. The click
                // lambdas are remembered against their callbacks, so the cell receives stable
                // instances between recompositions. The wishlist lambda is also keyed on index
                // because it captures the index.
                GridItemCell(
                    occProduct = data,
                    mode = currentDisplayModeDelegate.value,
                    gaPingListName = gaPingListName,
                    isInWishList = uiState.listWishListId.contains(data.id),
                    onProductClick = remember(onProductClick) {
                        { occProduct: OCCProduct -> onProductClick(occProduct) }
                    },
                    onAddToWishlistClick = remember(
                        onProductAddToWishlistClick,
                        index
                    ) {
                        { occProduct: OCCProduct -> onProductAddToWishlistClick(occProduct, index) }
                    },
                    onStoreClick = remember(onStoreClick) {
                        { occProduct: OCCProduct -> onStoreClick(occProduct) }
                    },
                    onLeaderboardClick = remember(onLeaderboardClick) {
                        { occProduct: OCCProduct -> onLeaderboardClick(occProduct) }
                    },
                    onBMSMItemClick = { quantity: Int, gaVariable: Int ->
                        addCartHelper?.apply {
                            // Only the quantity is set here, followed by the layout, list name and
                            // BMSM variable; a null helper skips the whole block silently.
                            changeQuantity(quantity)
                            // The same four calls in the same order appear in
                            // SearchResultItemSlotBMSMItemClick, so a change here should be kept
                            // in step there.
                            setNoLayout()
                            setPingListName(gaPingListName)
                            setBMSMGAVariable(gaVariable)
                        }
                    },
                    addToCartListener = listener,
                    onProductTagClick = onProductTagClick
                )
            }
        }
    }
}
